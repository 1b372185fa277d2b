package com.teltezo.example;

import com.teltezo.devices.BBcpLonDevice;
import com.teltezo.prot.BBcpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.ui.BButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;

//-----------------------------------------------------------------------------
// The host's part, as Workbench and a station would do it: builds the station,
// starts it, opens the sample device's view and prints it as text, then reads
// "object N", "plugin N", "launch" and "test" lines from standard input.
// Settings: -Dbcp.host (default localhost) and -Dbcp.port (default 9050).
//-----------------------------------------------------------------------------
public class Main
{
    public static final String NETWORK = "LonNetwork";
    public static final String FOLDER = "Floor1";
    public static final String DEVICE = "Controller";
    public static final int CODE = 4711;

    public static void main(String[] args) throws Exception
    {
        BComponentSpace station = station("ip:" + System.getProperty("bcp.host", "localhost"), Integer.getInteger("bcp.port", 9050));
        station.start();
        BSampleDeviceView view = open(device(station));
        System.out.println(view.getContent());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; )
        {
            act(view, line);
            System.out.println(view.getContent());
        }
        view.deactivated();
        station.stop();
    }

    //A station reached by hostQuery (such as ip:localhost): Drivers/<network>/<folder>/<device> and Services/BcpServer.
    public static BComponentSpace station(String hostQuery, int port)
    {
        BComponent root = new BComponent(), drivers = new BComponent(), network = new BComponent(), folder = new BComponent(), services = new BComponent();
        BBcpLonDevice device = new BBcpLonDevice();
        device.setCommissioned(true);
        device.getDeviceData().setProgramId(new byte[] { (byte)0x90, 0x00, 0x0C, 0x50, 0x3C, 0x03, 0x04, 0x12 });
        BBcpServer server = new BBcpServer();
        server.setPort(port);
        server.setCode(CODE);
        server.setClientPath(new File("stubs").getAbsolutePath() + File.separator);

        root.add("Drivers", drivers);
        drivers.add(NETWORK, network);
        network.add(FOLDER, folder);
        folder.add(DEVICE, device);
        root.add("Services", services);
        services.add("BcpServer", server);
        return new BComponentSpace(hostQuery + "|fox:|station:", root);
    }

    public static BBcpLonDevice device(BComponentSpace station)
    {
        return (BBcpLonDevice) station.getRootComponent().get("Drivers").get(NETWORK).get(FOLDER).get(DEVICE);
    }

    //Opens the view on a device, as Workbench does.
    public static BSampleDeviceView open(BBcpLonDevice device)
    {
        BSampleDeviceView view = new BSampleDeviceView();
        view.loadValue(device);
        view.getWbShell().setActiveOrd(device.getAbsoluteOrd());
        view.activated();
        return view;
    }

    //One action of the user: "object N" and "plugin N" choose the Nth row, "launch" and "test" press a button.
    public static void act(BSampleDeviceView view, String line)
    {
        List<BTable> tables = new ArrayList<>();
        List<BButton> buttons = new ArrayList<>();
        find(view.getContent(), tables, buttons);

        String[] words = line.trim().split("\\s+");
        switch(words[0])
        {
            case "object": tables.get(0).getSelection().select(Integer.parseInt(words[1]) - 1); break;
            case "plugin": tables.get(1).getSelection().select(Integer.parseInt(words[1]) - 1); break;
            case "launch": buttons.get(0).getCommand().invoke(); break;
            case "test": buttons.get(1).getCommand().invoke(); break;
            default: System.out.println("object N, plugin N, launch or test");
        }
    }

    private static void find(BWidget w, List<BTable> tables, List<BButton> buttons)
    {
        if(w instanceof BTable) tables.add((BTable) w);
        if(w instanceof BButton) buttons.add((BButton) w);
        for(BWidget child : w.getChildWidgets()) find(child, tables, buttons);
    }
}
