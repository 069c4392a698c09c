/*
 * Turns memory and CPU figures from SystemStats into short display strings, each number shown with
 * at most two decimal places.
 */
package app.core;

import android.content.Context;

import java.text.DecimalFormat;

public class SystemInfo {



    public DecimalFormat format=null;
    public SystemStats stats;

    public SystemInfo(){
        format=new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);
        stats = new SystemStats();
    }

    public String getMemoryUsage(Context context){
        // A null context yields NA instead of a figure.
        if(context==null)return "NA";
        long totalMem =SystemStats.getTotalMemory(context);
        long freeMem = stats.getAvailableMemory(context);
        long used = totalMem-freeMem;
        // Dividing by 1024 three times turns a byte count into the GB label: total 4294967296 and
        // free 1073741824 give used 3221225472, shown as 3GB/4GB.
        String usedStr = format.format((double)used/1024/1024/1024);
        String totalStr = format.format((double)totalMem/1024/1024/1024);
        return usedStr+"GB/"+totalStr+"GB";
    }
    public String getMemorySummary(){
        long freeMem = stats.getFreeSize();
        long totalMem =stats.getTotalSize();
        String freeStr = format.format((double)freeMem/1024/1024/1024);
        String totalStr = format.format((double)totalMem/1024/1024/1024);
        return "空闲:"+freeStr+"GB 总共:"+totalStr+"GB";

    }
    public String getCpuInfo(){
        int cpuNum =    SystemStats.getCpuCoreCount();
        // The frequency is divided by 1,000,000 before the GHZ label, so 1800000 shows as 1.8.
        String freq = format.format((double)SystemStats.getCpuMaxFrequency()/1000000);
        return cpuNum+"核 "+freq+"GHZ";
    }
}
