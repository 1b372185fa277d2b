// Stand-in for the Niagara LonWorks device: its program id and commission state are set by the host; no network is pinged.
package javax.baja.lonworks;

import java.io.IOException;

import javax.baja.sys.BComponent;

public class BLonDevice extends BComponent
{
    public DeviceData getDeviceData() { return deviceData; }
    public boolean isCommissioned() { return commissioned; }
    public void setCommissioned(boolean commissioned) { this.commissioned = commissioned; }
    public void pingDevice() { }

    public static class DeviceData
    {
        public ProgramId getProgramId() { return programId; }
        public void setProgramId(byte[] id) { programId = new ProgramId(id); }

        private ProgramId programId = new ProgramId(new byte[8]);
    }

    public static class ProgramId
    {
        ProgramId(byte[] id) { this.id = id.clone(); }

        // The bytes in hex, separated by spaces.
        public String encodeToString() throws IOException
        {
            StringBuilder s = new StringBuilder();
            for(byte b : id) s.append(s.length() == 0 ? "" : " ").append(String.format("%02X", b));
            return s.toString();
        }

        private final byte[] id;
    }

    private final DeviceData deviceData = new DeviceData();
    private boolean commissioned;
}
