/*
 * Holds one date entry of a program schedule, with its index, weekday names, date and label.
 */
package app.core;

public class ProgramDateItem {
	
	public int position;
	/*周几*/
	public String week;
	public String shortWeek;
	public String programDate;
	public String dateLabel;
	
	@Override
	public String toString() {
		return "ProgramDateItem [week=" + week + ", shortWeek=" + shortWeek
				+ ", programDate=" + programDate + "]";
	}
	
}
