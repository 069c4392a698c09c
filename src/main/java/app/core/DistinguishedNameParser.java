/*
 * Scans the RFC 2253 string form of an X.500 principal for the value of one attribute type.
 * findValue resets the cursor fields and copies the name into chars. It then alternates
 * readKeyword with one value reader, chosen by the value's first character. The readers share pos,
 * begin, end and chars, and write unescaped characters back into chars in place, behind pos, so
 * each value is the slice from begin to end. findValue must run before any reader because only it
 * fills chars, and each reader expects pos on the value's first character.
 */
package app.core;

import javax.security.auth.x500.X500Principal;

public final class DistinguishedNameParser
{

    public int begin;
    public char chars[];
    public final String dn;
    public int end;
    public final int length;
    public int pos;
    public int spaceEnd;

    public DistinguishedNameParser(X500Principal principal)
    {
        // The RFC2253 form gives the comma-separated, backslash-escaped text the readers expect,
        // and length is fixed from it.
        dn = principal.getName("RFC2253");
        length = dn.length();
    }

    /**
     * Reads an unquoted value up to the next unescaped '+', ',' or ';', leaving pos on that
     * separator or at the end. Each escape collapses to one char, so end never passes pos and the
     * in-place rewrite never overwrites unread input. Example: a\,b is rewritten at begin as a,b.
     */
    public final String readEscapedValue()
    {
        begin = pos;
        end = begin;
        while (pos < length)
        {
            char c = chars[pos];
            if (c == '+' || c == ',' || c == ';')
                return new String(chars, begin, end - begin);
            if (c == '\\')
            {
                chars[end] = readEscapedChar();
                end = end + 1;
                pos = pos + 1;
                continue;
            }
            if (c != ' ')
            {
                chars[end] = chars[pos];
                end = end + 1;
                pos = pos + 1;
                continue;
            }
            // remember where the spaces start so trailing ones can be dropped
            spaceEnd = end;
            pos = pos + 1;
            chars[end] = ' ';
            end = end + 1;
            while (pos < length && chars[pos] == ' ')
            {
                chars[end] = ' ';
                end = end + 1;
                pos = pos + 1;
            }
            // Spaces followed by the end or a separator are trailing, so the slice stops at
            // spaceEnd. Interior spaces stay in the value and the loop goes on.
            if (pos == length || chars[pos] == ',' || chars[pos] == '+' || chars[pos] == ';')
                return new String(chars, begin, spaceEnd - begin);
        }
        return new String(chars, begin, end - begin);
    }

    /**
     * Called with pos on a backslash; moves pos onto the next character. That character is
     * returned as-is if it is one of the listed specials; otherwise it and the one after are read
     * as a hex-escaped UTF-8 byte. A backslash as the last character throws.
     */
    public final char readEscapedChar()
    {
        int next = pos + 1;
        pos = next;
        if (next == length)
            throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
        char c = chars[next];
        if (c == '\"' || c == '#' || c == '+' || c == ',' || c == ';' || c == '<' || c == '=' || c == '>')
            return chars[pos];
        switch (c)
        {
        default:
            switch (c)
            {
            default:
                return readUtf8Char();

            case 32: // ' '
            case 37: // '%'
            case 42: // '*'
            case 92: // '\\'
            case 95: // '_'
                return chars[pos];
            }
        }
    }

    /**
     * Decodes one UTF-8 sequence written as \XX escapes and leaves pos on the last hex digit read.
     * The lead byte sets the number of continuation bytes: C0-DF one, E0-EF two, F0-F7 three. Any
     * other lead byte, a missing backslash, or a continuation not of form 10xxxxxx gives '?'.
     * Example: \C3\A9 gives 0xC3&0x1F=3, then (3<<6)+(0xA9&0x3F)=192+41=233, which is é.
     */
    public final char readUtf8Char()
    {
        int result = readHexByte(pos);
        pos = 1 + pos;
        if (result < 128)
            return (char)result;
        if (result < 192 || result > 247)
            return '?';
        int count;
        if (result <= 223)
        {
            count = 1;
            result &= 0x1f;
        } else
        if (result <= 239)
        {
            count = 2;
            result &= 0xf;
        } else
        {
            count = 3;
            result &= 7;
        }
        for (int index = 0; index < count; index++)
        {
            int next = 1 + pos;
            pos = next;
            if (next == length || chars[next] != '\\')
                return '?';
            next++;
            pos = next;
            int b = readHexByte(next);
            pos = 1 + pos;
            if ((b & 0xc0) != 128)
                return '?';
            result = (result << 6) + (b & 0x3f);
        }
        return (char)result;
    }

    /**
     * Handles a value written as '#' followed by hex digits, with pos starting on the '#'.
     * Upper-case A-F are lowercased in place. The scan ends at a separator, or at a space,
     * skipping the whole space run. The returned text includes the '#' and is not the decoded
     * bytes.
     */
    public final String readHexValue()
    {
        int start = pos;
        if (start + 4 >= length)
            throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
        begin = start;
        pos = start + 1;
        do
        {
            if (pos == length || chars[pos] == '+' || chars[pos] == ',' || chars[pos] == ';')
            {
                end = pos;
                break;
            }
            if (chars[pos] == ' ')
            {
                end = pos;
                pos = 1 + pos;
                while (pos < length && chars[pos] == ' ')
                    pos = 1 + pos;
                break;
            }
            if (chars[pos] >= 'A' && chars[pos] <= 'F')
            {
                chars[pos] = (char)(chars[pos] + 32);
            }
            pos = 1 + pos;
        } while (true);
        int hexLength = end - begin;
        // hexLength counts the '#', so it must be odd and at least 5: '#0a1b' has length 5 and
        // passes.
        if (hexLength < 5 || (hexLength & 1) == 0)
            throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
        // decoding checks that every digit pair is valid hex
        int byteCount = hexLength / 2;
        byte bytes[] = new byte[byteCount];
        int offset = begin + 1;
        for (int index = 0; index < byteCount; index++)
        {
            bytes[index] = (byte)readHexByte(offset);
            offset += 2;
        }
        return new String(chars, begin, hexLength);
    }

    /**
     * Skips leading spaces, reads a type up to '=' or a space, then steps past '=' and any
     * following spaces, leaving pos on the value. Returns null only when nothing but spaces is
     * left; a type without a following '=' throws. Example: ' CN = x' returns CN with pos on x.
     */
    public final String readKeyword()
    {
        int start;
        while (pos < length && chars[pos] == ' ') 
            pos = 1 + pos;
        start = pos;
        if (start == length)
            return null;
        begin = start;
        for (pos = start + 1; pos < length && chars[pos] != '=' && chars[pos] != ' '; pos = 1 + pos);
        if (pos >= length)
            throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
        end = pos;
        if (chars[pos] == ' ')
        {
            do
            {
                if (pos >= length || chars[pos] == '=' || chars[pos] != ' ')
                    break;
                pos = 1 + pos;
            } while (true);
            if (chars[pos] != '=' || pos == length)
                throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
        }
        pos = 1 + pos;
        while (pos < length && chars[pos] == ' ') 
            pos = 1 + pos;
        // strip an "OID." prefix from the keyword
        if (end - begin > 4 && chars[begin + 3] == '.' && (chars[begin] == 'O' || chars[begin] == 'o'))
        {
            if (chars[begin + 1] == 'I' || chars[begin + 1] == 'i')
            {
                if (chars[begin + 2] == 'D' || chars[begin + 2] == 'd')
                    begin = begin + 4;
            }
        }
        return new String(chars, begin, end - begin);
    }

    public final String readQuotedValue()
    {
        pos = pos + 1;
        begin = pos;
        end = begin;
        do
        {
            if (pos == length)
                throw new IllegalStateException((new StringBuilder()).append("Unexpected end of DN: ").append(dn).toString());
            if (chars[pos] == '"')
            {
                pos = 1 + pos;
                while (pos < length && chars[pos] == ' ')
                    pos = 1 + pos;
                return new String(chars, begin, end - begin);
            }
            if (chars[pos] == '\\')
                chars[end] = readEscapedChar();
            else
                chars[end] = chars[pos];
            pos = 1 + pos;
            end = 1 + end;
        } while (true);
    }

    /**
     * Converts the digits at index and index+1, in either case, to 0-255; 'e9' gives 14*16+9=233.
     * A pair running past the last character, or a non-hex digit, throws.
     */
    public final int readHexByte(int index)
    {
        if (index + 1 >= length)
            throw new IllegalStateException((new StringBuilder()).append("Malformed DN: ").append(dn).toString());
        int high = chars[index];
        if (high >= 48 && high <= 57)
            high -= 48;
        else
        if (high >= 97 && high <= 102)
            high -= 87;
        else
        if (high >= 65 && high <= 70)
            high -= 55;
        else
            throw new IllegalStateException((new StringBuilder()).append("Malformed DN: ").append(dn).toString());
        int low = chars[index + 1];
        if (low >= 48 && low <= 57)
            low -= 48;
        else
        if (low >= 97 && low <= 102)
            low -= 87;
        else
        if (low >= 65 && low <= 70)
            low -= 55;
        else
            throw new IllegalStateException((new StringBuilder()).append("Malformed DN: ").append(dn).toString());
        return (high << 4) + low;
    }

    /**
     * Returns the first value whose type matches attributeType ignoring case, after any OID.
     * prefix is stripped. The first character picks the reader: '"' for quoted, '#' for hex, a
     * separator for an empty value, anything else for escaped. Returns null for an empty name or
     * no match. Throws when a separator is followed by no type.
     */
    public String findValue(String attributeType)
    {
label0:
        {
            pos = 0;
            begin = 0;
            end = 0;
            spaceEnd = 0;
            chars = dn.toCharArray();
            String keyword = readKeyword();
            if (keyword == null)
                break label0;
            String value;
            do
            {
                while (pos == length) 
                    return null;
                char c = chars[pos];
                if (c == '"')
                    value = readQuotedValue();
                else
                if (c == '#')
                    value = readHexValue();
                else
                if (c != '+' && c != ',' && c != ';')
                    value = readEscapedValue();
                else
                    value = "";
                if (attributeType.equalsIgnoreCase(keyword))
                    return value;
                if (pos >= length)
                    break label0;
                // After a value, pos must sit on a separator; it is stepped over so readKeyword
                // starts on the next type.
                if (chars[pos] != ',' && chars[pos] != ';' && chars[pos] != '+')
                    throw new IllegalStateException((new StringBuilder()).append("Malformed DN: ").append(dn).toString());
                pos = 1 + pos;
                keyword = readKeyword();
            } while (keyword != null);
            throw new IllegalStateException((new StringBuilder()).append("Malformed DN: ").append(dn).toString());
        }
        return null;
    }
}
