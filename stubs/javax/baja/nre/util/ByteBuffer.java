// Stand-in for the Niagara framework: growable big-endian bytes with a read and write position.
package javax.baja.nre.util;

import java.util.Arrays;

public class ByteBuffer
{
    public void write(int b)
    {
        if(pos == bytes.length) bytes = Arrays.copyOf(bytes, 2 * pos);
        bytes[pos++] = (byte) b;
        count = Math.max(count, pos);
    }

    public void write(byte[] b, int off, int len) { for(int i=0; i<len; i++) write(b[off + i]); }
    public void writeShort(int v) { write(v >> 8); write(v); }
    public void writeInt(int v) { writeShort(v >> 16); writeShort(v); }
    public void writeBytes(String s) { for(char c : s.toCharArray()) write(c); }

    public short readShort()
    {
        if(pos + 2 > count) throw new IndexOutOfBoundsException();
        return (short) ((bytes[pos++] << 8) | (bytes[pos++] & 0xff));
    }

    public void seek(int pos) { this.pos = pos; }
    public byte[] getBytes() { return bytes; }
    public byte[] toByteArray() { return Arrays.copyOf(bytes, count); }

    private byte[] bytes = new byte[32];
    private int count;
    private int pos;
}
