/*
 * Holds one train position sample: train type, tzn and GPS status as strings, latitude and
 * longitude as floats, tile coordinates and speed as shorts, and a server time. The reader
 * constructor reads tzn and gpsStatus only for format versions above 51 and leaves them null
 * otherwise; write puts every field back under TrainKey.
 */
package de.garrotec.data.impl;

import de.lanremex.ArrayWrapper;
import de.lanremex.Event;
import de.lanremex.PropertyReader;
import de.lanremex.DataException;
import de.lanremex.FieldWriter;
import de.lanremex.Schema;

public class TrainData extends StateRecord.IdentifiedRecordBase {
	public enum TrainKey implements Schema.Sized {
		/**
		 * The three string keys are optional with size 30; latitude and longitude are required
		 * with size 0, and the rest are optional with size 0.
		 */
		train_type(true, 30), tzn(true, 30), latitude,
		longitude, gps_status(true, 30), tileX(true), tileY(true), speed(true), serverTime(true);

		public static final ArrayWrapper<TrainKey> lookup = ArrayWrapper.of(TrainKey.values());
		public final boolean optional;
		public final int length;

		TrainKey() { optional = false; length = 0; }
		TrainKey(boolean optional) { this.optional = optional; length = 0; }
		TrainKey(boolean optional, int length) { this.optional = optional; this.length = length; }

		@Override
		public int size() {
			return length;
		}
	}
	private static final boolean assertionsOff = true;
	// Default instance read through the schema's default handler; stays null if reading fails.
	public final static TrainData DEFAULT; static { TrainData df = null; try { df = new TrainData(Schema.defaultHandler); } catch (DataException e) { if (!assertionsOff) throw new AssertionError(); } DEFAULT = df; }
	@Override
	public String getType() {
		return "train";
	}
	public final String trainType, tzn, gpsStatus;
	public final float latitude, longitude;
	public final short tileY, tileX, speed;
	public final long serverTime;
	public TrainData(PropertyReader reader) {
		super(reader, false, false);
		// The version is read once and reused for both checks.
		int version = reader.getVersion();
		this.trainType = reader.getRawString(TrainKey.train_type);
		// At version 51 tzn and gpsStatus are null; from 52 on they are read, and every other
		// field is read at any version.
		this.tzn = version > 51 ? reader.getRawString(TrainKey.tzn) : null;
		this.latitude = reader.getFloat(TrainKey.latitude);
		this.longitude = reader.getFloat(TrainKey.longitude);
		this.gpsStatus = version > 51 ? reader.getRawString(TrainKey.gps_status) : null;
		this.tileX = reader.getShort(TrainKey.tileX);
		this.tileY = reader.getShort(TrainKey.tileY);
		this.speed = reader.getShort(TrainKey.speed);
		this.serverTime = reader.getLong(TrainKey.serverTime);
	}
	@Override
	public Event<?> parse(PropertyReader reader) {
		return new TrainData(reader);
	}
	@Override
	public void write(FieldWriter writer) {
		writer.putString(TrainKey.train_type, trainType);
		// tzn and gps_status are passed to putString even when they are null from an old record.
		writer.putString(TrainKey.tzn, tzn);
		writer.put(TrainKey.latitude, latitude);
		writer.put(TrainKey.longitude, longitude);
		writer.putString(TrainKey.gps_status, gpsStatus);
		writer.put(TrainKey.tileX, tileX);
		writer.put(TrainKey.tileY, tileY);
		writer.put(TrainKey.speed, speed);
		writer.putLong(TrainKey.serverTime, serverTime);
	}
	/**
	 * Parameters take tileY before tileX, the reverse of the key order, so callers must pass them
	 * in this order; the fields are assigned by name and the base flags match the reader
	 * constructor.
	 */
	public TrainData(
			String trainType, String tzn, float latitude, float longitude, String gpsStatus, short tileY, short tileX, short speed, long serverTime) {
		super(null, false, false);
		this.trainType = trainType;
		this.tzn = tzn;
		this.latitude = latitude;
		this.longitude = longitude;
		this.gpsStatus = gpsStatus;
		this.tileX = tileX;
		this.tileY = tileY;
		this.speed = speed;
		this.serverTime = serverTime;
	}
}
