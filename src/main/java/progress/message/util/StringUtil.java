package progress.message.util;

public final class StringUtil
{
    /**
     * The number of bytes StreamUtil.writeUTF puts on the wire for the string: the two-byte length,
     * then one byte for each char from 0x0001 to 0x007F, three above 0x07FF and two for the rest
     * (modified UTF-8, where the char 0 takes two bytes).
     */
    public static int lengthUTF(String str)
    {
        int size = 2;
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c >= 0x0001 && c <= 0x007F)
                size += 1;
            else if (c > 0x07FF)
                size += 3;
            else
                size += 2;
        }
        return size;
    }
}
