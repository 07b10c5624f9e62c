/*
 * Holds one mutable measurement sample: a timestamp and age, network and data type codes, a level,
 * a RadioType state, and the mcc and mnc codes. Each value is exposed through a plain getter and
 * setter pair with no checks or conversion. Every field starts at zero or null until it is set.
 */
package de.lanremex;

public class SampleData {
	
	public long timestamp;
	
	public int networkType;
	public int dataType;
	public int level;
	
	public RadioType state;
	
	public int mcc;
	public int mnc;
	public long age;
	
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}

	public long getTimestamp(){
		return this.timestamp;
	}
	
	public void setAge(long age){
		this.age = age;
	}
	
	public long getAge(){
		return this.age;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public int getLevel(){
		return this.level;
	}
	
	public void setDataType(int dataType){
		this.dataType = dataType;
	}
	
	public int getDataType(){
		return this.dataType;
	}
	
	public void setNetworkType(int networkType){
		this.networkType = networkType;
	}
	
	public int getNetworkType(){
		return this.networkType;
	}
	
	public RadioType getState(){
		return this.state;
	}
	
	public void setState(RadioType state){
		this.state = state;
	}
	
	public void setMcc(int mcc){
		this.mcc = mcc;
	}
	
	public int getMcc(){
		return this.mcc;
	}
	
	public void setMnc(int mnc){
		this.mnc = mnc;
	}
	
	public int getMnc(){
		return this.mnc;
	}
}
