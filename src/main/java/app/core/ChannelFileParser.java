/*
 * Reads a channel list file, one entry per line in the form name,source with an optional trailing
 * number, into ChannelGroup objects and a ReadResultChannel summary. parseChannels reads the file
 * as UTF-8 and hands each non-empty line to parseLine. parseLine skips lines starting with '#',
 * rejects malformed lines and takes the trailing number from parseStreamSize. The summary counts
 * accepted lines and distinct names.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.ralredor.tvcore.ugc.entity.ReadResultChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ChannelFileParser {
    public static ReadResultChannel parseChannels(File file) throws IOException {
        if (file == null) {
            return null;
        }

        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
        InputStreamReader inputReader = new InputStreamReader(fis, "UTF-8");
        BufferedReader br = new BufferedReader(inputReader);

        ArrayList<ChannelGroup> groups = null;
        String line;
        ChannelGroup group;
        int streamCount = 0;
        Set<String> groupLists = new HashSet<>();
        // Lines A,s1 then A,s2 then B,s3 give three groups, a stream size of 3 and a channel size
        // of 2, since the set keeps names only once.
        while ((line = br.readLine()) != null) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            group = parseLine(line);
            if (group == null) {
                continue;
            }
            // Created lazily, so a file with no accepted line leaves the channels null rather than
            // an empty list.
            if (groups == null) {
                groups = new ArrayList<>();
            }
            groups.add(group);
            streamCount++;
            groupLists.add(group.getName());
        }

        IoUtils2.closeQuietly(br);
        IoUtils2.closeQuietly(inputReader);
        IoUtils2.closeQuietly(fis);

        ReadResultChannel result = new ReadResultChannel();
        result.setChannels(groups);
        result.setStreamSize(streamCount);
        result.setChannelSize(groupLists.size());

        return result;
    }

    /**
     * 解析直播源文件一行, 抽象成 ChannelGroup, 忽略解析失败的行
     */
    public static ChannelGroup parseLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }

        if (line.startsWith("#")) {
            return null;
        }

        //去除utf-8byom
        if (line.startsWith("\uFEFF")) {
            // replace removes every U+FEFF in the line, not only the leading one.
            line = line.replace("\uFEFF", "");
        }

        // split drops trailing empty fields, so News,src, gives two parts and a size of 0.
        String[] parts = line.split(",");
        if (parts == null || parts.length < 2) {
            return null;
        }

        String name = parts[0].trim();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Unlike the name, the source field is not trimmed.
        if (TextUtils.isEmpty(parts[1])) {
            return null;
        }

        ChannelGroup group = new ChannelGroup();
        group.setName(name);
        group.prependItem(parts[1], parseStreamSize(parts));

        if (Uri.parse(parts[1]) == null) {
        }

        return group;
    }

    public static int parseStreamSize(String[] data) {

        // Needs at least three fields and a non-empty last one; with exactly two, the last field
        // would be the source itself.
        if (data == null || data.length <= 2 || TextUtils.isEmpty(data[data.length - 1])) {
            return 0;
        }

        try {
            // parseInt does not trim, so a last field of " 3" fails and yields 0, as does any
            // non-number.
            return Integer.parseInt(data[data.length - 1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
