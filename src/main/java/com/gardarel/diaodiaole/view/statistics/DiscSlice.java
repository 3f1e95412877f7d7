/*
 * Holds one pie slice: an integer value that sets its share of the whole, a name drawn as the
 * first label line, a second text returned by getDescription, and a fill color.
 */
package com.gardarel.diaodiaole.view.statistics;

public class DiscSlice {
	//饼状图显示数字
	private  int  description;
	//饼状图显示文字
	private String name;
	//显示文字的最后一层
	private String description2;
	//饼状图填充的颜色
	private int color;
	
	public DiscSlice(int description, String name, String description2,int color) {
		super();
		this.description = description;
		this.name = name;
		this.description2 = description2;
		this.color = color;
	}


	public String getDescription() {
		return description2;
	}

	public int getColor() {
		return color;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return description;
	}
	
	
}
