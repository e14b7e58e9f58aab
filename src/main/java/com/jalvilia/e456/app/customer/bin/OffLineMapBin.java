package com.jalvilia.e456.app.customer.bin;

/**
 * One city of the offline map lists: name, city id, data size in bytes, download progress in
 * percent (0 to 100) and the download state, which starts as NO_STATUS.
 */
public class OffLineMapBin {
	private String name;//城市名
	private int id;//城市ID
	private int data;//数据大小(字节)
	private int size;//下载进度(百分比)
	private Flag flag = Flag.NO_STATUS;

	/**
	 * Download state of a city: nothing running, paused, or downloading.
	 */
	public enum Flag {
		NO_STATUS, PAUSE, DOWNLOADING
	}

	public OffLineMapBin() {
		super();
	}

	/**
	 * data is the city's size in bytes. Progress stays 0.
	 */
	public OffLineMapBin(String name, int id, int data) {
		super();
		this.name = name;
		this.id = id;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

}
