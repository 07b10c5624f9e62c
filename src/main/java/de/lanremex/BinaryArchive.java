/*
 * Reads and writes a tree of Event records as a flat big-endian stream through DataInputStream and
 * DataOutputStream. The stream starts with a fixed header: two byte strings, a version int, a root
 * DeviceInfo node and an account flag. The reading constructor opens the file, as a ZIP entry
 * where possible, parses that header and leaves input open, so callers can pull further fields
 * with the get methods. Writers come from create or openForAppend and push fields through the
 * write and put methods, which all funnel into a few primitive writers. Nodes are stored
 * depth-first (name, own fields, child count, children), and readNode mirrors writeNode step by
 * step, while position and length drive hasRemaining and the array count checks.
 */
package de.lanremex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.lanremex.Schema.Sized;
import de.lanremex.LogFile.LogField;

/**
 * Binäres Archiv zum Lesen und Schreiben von Datensätzen, beim Lesen optional aus einem ZIP-Archiv
 */
public final class BinaryArchive implements PropertyReader,FieldWriter {

	/**
	 * Constant gate for every assertion in this class; while it is true, the owner, stream and
	 * field-size checks never run.
	 */
	private static final boolean assertionsOff = true;

	/**
	 * Version written by create and set on writing archives; a reading archive takes its version
	 * from the file header instead.
	 */
	static final int VERSION = 62;

	public final File file;
	/**
	 * Number of readable bytes: the ZIP entry size, the size of the buffered entry, or the plain
	 * file length; -1 for writing archives, which keeps hasRemaining false.
	 */
	public final long length;
	public DataInputStream input;
	public DataOutputStream output;
	/**
	 * Thread currently writing; set by create, openForAppend and writeNode and cleared when
	 * writeNode ends, and only consulted by the disabled assertions.
	 */
	public Thread owner;
	/**
	 * Bytes read or written so far, advanced by each primitive read or write; the read methods add
	 * the size before reading.
	 */
	public long position;
	public ZipInputStream zipStream;
	/**
	 * Root node parsed from the header in read mode, or the node passed to the writing
	 * constructor; null when the header did not match or the root could not be parsed.
	 */
	public final DeviceInfo root;
	/**
	 * Enum constants cached per class, filled lazily by getEnum and writeEnum; null for the
	 * no-argument constructor.
	 */
	public final Map<Class<?>,Enum<?>[]> enumCache;

	/**
	 * Format version: taken from the header when reading, VERSION for writing archives, 0 for the
	 * no-argument constructor.
	 */
	public int version;


	/**
	 * Unopened instance with no file, streams or enum cache; length -1 keeps hasRemaining false.
	 */
	public BinaryArchive() {
		file = null;
		length = -1L;
		root = null;
		enumCache = null;
		version = 0;
	}

	/**
	 * Konstruktor für Einlesen; die Datei wird zuerst als ZIP-Archiv versucht, sonst direkt gelesen
	 */
	public BinaryArchive(File f) {

		if (assertionsOff == false && f == null) throw new AssertionError();

		long n = -1L;
		file = f;
		DeviceInfo di = null;
		enumCache = new HashMap<Class<?>,Enum<?>[]>();
		try {
			try {
				// The ZIP form is tried first; if there is no entry, or opening fails, the ZIP
				// stream is closed and the file is read plainly below.
				zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(f)));
				ZipEntry entry = zipStream.getNextEntry();
				if (entry == null) {
					FileUtils.closeQuietly(zipStream);
					zipStream = null;
				} else {
					n = entry.getSize();
					// The entry size is -1 when the ZIP does not record it; then the whole entry
					// is read into memory so that its size is known and can serve as length.
					if (n != -1L) {
						// direkt aus dem ZIP-Eintrag lesen, der Stream bleibt offen
						input = new DataInputStream(zipStream);
					} else {
						ByteBuilder bb = FileUtils.readStream(zipStream, f.getName());
						input = new DataInputStream(new ByteArrayInputStream(bb.getBytes(), 0, bb.size()));
						n = bb.size();
						FileUtils.closeQuietly(zipStream);
					}
				}
			} catch (Throwable t) {
				FileUtils.closeQuietly(zipStream);
			}
			// Plain-file fallback when no ZIP entry supplied the input; here length is the file
			// size.
			if (input == null) {
				n = f.length();
				input = new DataInputStream(new BufferedInputStream(new FileInputStream(f), 0x2710));
			}
		} catch (Throwable t) {
			// Opening failed, so whatever was opened is closed; input becomes null and
			// hasRemaining reports false.
			flush();
		}
		length = n;
		try {
			// A readable archive starts with the byte strings "GARROTEC" and getFormat(), then the
			// version int, the root node and the account flag, in the order create writes them. On
			// any mismatch the streams are closed, so hasRemaining() is false and root stays null.
			if ("GARROTEC".equals(getRawString(LogField.HEADER)) && getFormat().equals(getRawString(LogField.ID))) {
				version = getInt(LogField.VERSION);
				// The root node follows the version int; readNode recurses into its children.
				di = (DeviceInfo) readNode();
				// create always writes false here, so archives produced by this class carry no
				// account record.
				if (getBoolean(LogField.HAS_ACNT)) {
					// Kontodaten werden nur überlesen
					AccountRecord ar = (AccountRecord) readNode();
				}
			} else {
				flush();
			}
		} catch (Throwable t) {
			flush();
		}
		// di is set as soon as the root node has parsed, even if reading the account record then
		// fails and closes the streams.
		root = di;
	}

	/**
	 * Konstruktor zum Schreiben
	 */
	public BinaryArchive(File f, DeviceInfo d) {
		// Only stores state; the output stream is attached afterwards by create or openForAppend,
		// and writes fail until then.
		length = -1L;
		file = f;
		root = d;
		enumCache = new HashMap<Class<?>,Enum<?>[]>();
		version = VERSION;
	}



	/**
	 * erzeugt BinaryArchive Instanz zum Schreiben
	 * ablegen record header, version, devicedata
	 *
	 * @return FieldWriter
	 */
	public static FieldWriter create(File f, DeviceInfo d) {

		// The header order here must match the reading constructor: HEADER, ID, VERSION, the root
		// node, then HAS_ACNT.
		BinaryArchive archive = new BinaryArchive(f, d);
		try {
			// Opening the file without append mode truncates any existing content; an IOException
			// here becomes CreateWriterException.
			archive.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f), 10000));
			archive.owner = Thread.currentThread();
			archive.writeByteString(LogField.HEADER, "GARROTEC");
			archive.writeByteString(LogField.ID, archive.getFormat());
			archive.writeInt(LogField.VERSION, VERSION);
			archive.writeNode(d);
			// writeNode clears owner in its finally block, so owner is set again before the next
			// write.
			archive.owner = Thread.currentThread();
			archive.writeBoolean(LogField.HAS_ACNT, false);
			return archive;
		} catch (IOException e) {
			throw new DataException.CreateWriterException(e, "binary");
		} catch (DataException e) {
			// A failed header write closes the stream before the exception propagates.
			archive.flush();
			throw e;
		}

	}

	/**
	 * schreibt am Ende der Datei an
	 *
	 * @return FieldWriter
	 */
	public static FieldWriter openForAppend(File f) {
		// Appending needs an existing file because no header is written; new records go after
		// whatever the file already holds.
		if (!f.exists()) {
			throw new DataException.CreateWriterException(null, f.getName());
		}
		try {
			// root is null and version is VERSION; length -1 means this writer never reports
			// readable data.
			BinaryArchive archive = new BinaryArchive(f, null);
			archive.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f, true), 10000));
			archive.owner = Thread.currentThread();
			return archive;
		} catch (IOException e) {
			throw new DataException.CreateWriterException(e, "binary");
		}
	}

	/**
	 * versuch zu open
	 *
	 * @return PropertyReader
	 */
	public PropertyReader tryOpen(File f) {
		try {
			// Returns the archive only if bytes remain after the header; a header mismatch has
			// already closed the streams, and any exception yields null. Nothing of this
			// instance's own state is used.
			BinaryArchive archive = new BinaryArchive(f);
			if (archive.hasRemaining())
				return archive;
			archive.flush();
		} catch (Throwable t1) {
		}

		return null;
	}

	/**
	 * schließt alle Streams
	 */
	@Override
	public void flush() {

		// The unlocked check skips locking when nothing is open; afterwards all three stream
		// fields are null, hasRemaining is false and later reads or writes fail.
		if (output != null || input != null)
			synchronized (this) {

				FileUtils.closeQuietly(output);
				FileUtils.closeQuietly(input);
				FileUtils.closeQuietly(zipStream);
				output = null;
				input = null;
				zipStream = null;
			}
	}


	/**
	 * schreibt ein Event samt seiner Unterereignisse
	 */
	@Override
	public void writeNode(Event<?> event) {
		// A null event writes nothing, not even its name, so it must not be counted by its parent;
		// compactChildren removes nulls before the count is written.
		if (event == null)
			return;
		
		// The monitor is reentrant, so the recursive calls for children run under the same lock;
		// each call resets owner to null in its finally block, and each child call sets it again
		// on entry.
		synchronized (this) {
			this.owner = Thread.currentThread();
			try {
				// Layout per node: the display name as a byte string, the event's own fields,
				// then, only if hasChildren, an int count and each child in order; readNode
				// depends on this order.
				writeByteString(LogField.DATA, event.getDisplayName());
				event.write(this);
				if (event.hasChildren()) {
					List<Event<?>> children = compactChildren(event);
					// A count of 0 is still written when no non-null children remain, because the
					// reader expects a count whenever hasChildren is true.
					if (children == null) {
						writeInt(LogField.EVENTS, 0);
					} else {
						writeInt(LogField.EVENTS, children.size());
						for (Event<?> e : children) {
							writeNode(e);
						}
					}
				}
				return;
			} catch (DataException e) {
				// Wraps a DataException from this node or any descendant with this node's type, so
				// a nested failure is wrapped once per level.
				throw new DataException.WriteStructureException(e, event.getType());
			} finally {
				this.owner = null;
			}
		}
	}

	/**
	 * entfernt leere Einträge aus den Unterereignissen
	 * 
	 * @return null, wenn keine Unterereignisse bleiben
	 */
	public final List<Event<?>> compactChildren(Event<?> event) {
		// Changes the event's own child list in place. Walking from the end keeps removals from
		// shifting indices not yet visited: [a, null, b, null] loses index 3, keeps 2, loses 1 and
		// ends as [a, b].
		List<?> subNode = event.getChildren();
		if (subNode == null)
			return null;
		for (int i = subNode.size() - 1; i >= 0; i--) {
			if (subNode.get(i) == null) {
				subNode.remove(i);
			}
		}
		if (subNode.isEmpty())
			return null;
		return (List<Event<?>>)subNode;
	}

	/**************************FieldWriter**************************/
	@Override
	public void writeInt(Sized field, int value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			// Four big-endian bytes; position counts written bytes in the same way the readers
			// count consumed ones.
			output.writeInt(value);
			position += 4L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	/**
	 * The other primitive writers follow the same pattern: write the value, add its encoded size
	 * to position, and wrap any failure together with the field.
	 */
	@Override
	public void writeShort(Sized field, short value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			output.writeShort(value);
			position += 2L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeLong(Sized field, long value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			output.writeLong(value);
			position += 8L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeFloat(Sized field, float value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			output.writeFloat(value);
			position += 4L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeLongValue(Sized field, long value) {
		writeLong(field, value);
	}

	@Override
	public void writeBoolean(Sized field, boolean value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			// One byte, 1 or 0; getBoolean treats only 1 as true.
			output.writeByte(value ? 1 : 0);
			position += 1L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeBooleanOrNull(Sized field, Boolean value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			if (value == null) {
				// -1 encodes null, matching getBooleanObject; true and false use 1 and 0 as in
				// writeBoolean.
				output.writeByte(-1);
			} else {
				output.writeByte(value.booleanValue() ? 1 : 0);
			}
			position += 1L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeByte(Sized field, byte value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			output.writeByte(value);
			position += 1L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeDouble(Sized field, double value) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		try {
			output.writeDouble(value);
			position += 8L;
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeCharString(Sized field, String text) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		if (assertionsOff == false && field.size() <= 0)
			throw new AssertionError();
		if (assertionsOff == false && field.size() >= Short.MAX_VALUE)
			throw new AssertionError();

		try {
			// The length prefix is -1 for null, otherwise the char count clipped to field.size(),
			// and each char then takes two bytes. For size 10 and a 14-char text, the prefix is 10
			// and 20 bytes of chars follow.
			int length = text == null ? -1 : text.length();

			if (length > field.size()) {
				length = field.size();
				text = text.substring(0, length);
			}

			output.writeShort(length);
			position += 2L;

			// A null or empty text writes only the two-byte prefix.
			if (length > 0) {
				output.writeChars(text);
				position += 2L * length;
			}
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	/**************************PropertyReader**************************/
	@Override
	public int getInt(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			// The readers advance position before reading; if the read fails, the exception is
			// wrapped with the field.
			position += 4L;
			return input.readInt();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public short getShort(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 2L;
			return input.readShort();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public float getFloat(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 4L;
			return input.readFloat();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public boolean getBoolean(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 1L;
			// Any byte other than 1 reads as false, including the -1 that writeBooleanOrNull uses
			// for null.
			return input.readByte() == 1;
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public Boolean getBooleanObject(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 1L;
			byte value = input.readByte();
			// -1 reads as null, 1 as true, and any other byte as false.
			return value == -1 ? null : Boolean.valueOf(value == 1);
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public byte getByte(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 1L;
			return input.readByte();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public long getLong(Sized field) {
		// Longs and long values share the same eight-byte encoding.
		return getLongValue(field);
	}

	@Override
	public double getDouble(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 8;
			return input.readDouble();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public float getFloatValue(Sized field) {
		float f = getFloat(field);
		// Values within 1.0E-4 of zero, including 0.0, come back as NaN: 0.00005 becomes NaN,
		// while 0.0002 is returned unchanged.
		return Math.abs(f) <= 1.0E-4F ? Float.NaN : f;
	}

	@Override
	public long getLongValue(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();

		try {
			position += 8;
			return input.readLong();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public String getValue(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();
		if (assertionsOff == false && field.size() <= 0)
			throw new AssertionError();
		if (assertionsOff == false && field.size() >= Short.MAX_VALUE)
			throw new AssertionError();

		try {
			// Reads the two-bytes-per-char form from writeCharString. A negative prefix gives null
			// and 0 gives an empty string; a prefix larger than field.size() is a read error
			// raised before any chars are read. A prefix of 5 consumes 2 + 10 bytes.
			short length = input.readShort();

			position += 2L;
			if (length < 0)
				return null;
			if (length == 0)
				return "";
			if (length > field.size())
				throw new DataException.ReadItemException(null, field);
			StringBuilder sb = new StringBuilder(length);
			for (int i = 0; i < length; i++) {
				char ch = input.readChar();
				sb.append(ch);
				position += 2L;
			}
			return sb.toString();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}


	@Override
	public String getRawString(Sized field) {
		if (assertionsOff == false && input == null)
			throw new AssertionError();
		if (assertionsOff == false && !hasRemaining())
			throw new AssertionError();
		if (assertionsOff == false && field.size() <= 0)
			throw new AssertionError();
		if (assertionsOff == false && field.size() >= Short.MAX_VALUE)
			throw new AssertionError();

		try {
			// Reads the one-byte-per-char form from writeByteString: each char comes from a single
			// byte, so a prefix of 8 consumes 2 + 8 bytes. The null, empty and size rules are the
			// same as in getValue.
			short length = input.readShort();

			position += 2L;
			if (length < 0)
				return null;
			if (length == 0)
				return "";
			if (length > field.size())
				throw new DataException.ReadItemException(null, field);
			StringBuilder sb = new StringBuilder(length);
			for (int i = 0; i < length; i++) {
				char ch = (char) input.readByte();
				sb.append(ch);
				position += 1L;
			}
			return sb.toString();
		} catch (Throwable t) {
			throw new DataException.ReadItemException(t, field);
		}
	}

	@Override
	public String getString(Sized field) {
		// getString, getLabel and getText all read the byte form; getValue is the only reader of
		// the two-byte char form.
		return getRawString(field);
	}

	@Override
	public String getLabel(Sized field) {
		return getRawString(field);
	}

	@Override
	public String getText(Sized field) {
		return getRawString(field);
	}

	@Override
	public String[] getTextArray(Sized field) {
		// Text arrays use the two-byte char form through getStringArray.
		return getStringArray(field);
	}

	@Override
	public int getVersion() {
		return version;
	}

	/**
	 * @return true, solange noch ungelesene Daten vorhanden sind
	 */
	public boolean hasRemaining() {
		// False once the streams are closed or when length is -1, as in writing archives;
		// otherwise it compares the bytes consumed with the known length.
		return input != null && length > position;
	}

	public String getFormat() {
		// Written after the fixed header string by create and compared by the reading constructor.
		return "binary";
	}

	public Event<?> readNode() {
		String name;
		try {
			// The display name that writeNode writes first selects the prototype in Registry; an
			// unknown name raises CreateStructureException.
			name = getRawString(LogField.DATA);
		} catch (Throwable t) {
			throw new DataException.ReadStructureException(t);
		}
		Registry registry = Registry.getInstance();
		Event<?> event = registry.findByName(name);
		if (event == null)
	         throw new DataException.CreateStructureException(null, name);
		try {
			// parse builds the node from this reader's fields. The child count is read only if the
			// parsed node reports children, mirroring writeNode, and null children are not added.
			Event<?>  unit = event.parse(this);
			if (unit.hasChildren()) {
	            int childCount = getInt(LogField.EVENTS);
	            @SuppressWarnings("unchecked") List<Event<?>> dat = (List<Event<?>>) unit.getChildren();
	            for (int i = 0; i < childCount; i++) {
	            	Event<?> child = readNode();
	               	if (child != null)
	            	   dat.add(child);
	            }
			}
			return unit;
		} catch (Throwable t) {
			// Failures below this node, child nodes included, are wrapped with this node's name.
			throw new DataException.CreateStructureException(t, name);
		}
	}

	/**************************FieldWriter**************************/

	@Override
	public void writeByteString(Sized field, String text) {
		if (assertionsOff == false && Thread.currentThread() != owner)
			throw new AssertionError();
		if (assertionsOff == false && output == null)
			throw new AssertionError();
		if (assertionsOff == false && field.size() <= 0)
			throw new AssertionError();
		if (assertionsOff == false && field.size() >= Short.MAX_VALUE)
			throw new AssertionError();

		try {
			int length = text == null ? -1 : text.length();

			if (length > field.size()) {
				length = field.size();
				// Clipped to field.size() chars as in writeCharString; writeBytes then stores only
				// the low byte of each char, one byte per char.
				text = text.substring(0, length);
			}

			output.writeShort(length);
			position += 2L;

			if (length > 0) {
				output.writeBytes(text);
				position += length;
			}
		} catch (Throwable t) {
			throw new DataException.WriteItemException(t, field);
		}
	}

	@Override
	public void writeString(Sized field, String text) {
		writeByteString(field, text);
	}

	@Override
	public void writeText(Sized field, String text) {
		writeByteString(field, text);
	}


	/**
	 * prüft eine gelesene Elementanzahl gegen die noch ungelesenen Bytes
	 */
	private int checkedLength(Sized field, int len) {
		// Each element takes at least one byte, so a count larger than the unread bytes cannot be
		// valid. With length 100 and position 90 after the count, 11 is rejected and 10 accepted;
		// negative counts are rejected too.
		if (len < 0 || len > length - position)
			throw new DataException.ReadItemException(null, field);
		return len;
	}

	@Override
	public short[] getShortArray(Sized field) {
		int len = checkedLength(field, getInt(field));
		// A count of 0 reads back as null, which is also what the writers store for a null array,
		// so empty and null arrays are not told apart.
		if (len == 0)
			return null;
		short[] x = new short[len];
		for (int i = 0; i < len; i++)
			x[i] = getShort(field);
		return x;
	}

	@Override
	public float[] getFloatArray(Sized field) {
		int len = checkedLength(field, getInt(field));
		if (len == 0)
			return null;
		float[] x = new float[len];
		for (int i = 0; i < len; i++)
			x[i] = getFloat(field);
		return x;
	}

	@Override
	public long[] getLongArray(Sized field) {
		int len = checkedLength(field, getInt(field));
		if (len == 0)
			return null;
		long[] x = new long[len];
		for (int i = 0; i < len; i++)
			x[i] = getLongValue(field);
		return x;
	}

	@Override
	public void writeLongArray(Sized field, long[] x) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			for (long n : x)
				writeLong(field, n);
		}
	}

	@Override
	public <E extends Enum<E>> E[] getEnumArray(Sized field, Class<E> cls) {
		int len = checkedLength(field, getInt(field));
		// Unlike the other array readers, this one returns an empty array for a count of 0, not
		// null.
		@SuppressWarnings("unchecked") E[] x = (E[]) Array.newInstance(cls, len);
		for (int i = 0; i < len; i++)
			x[i] = getEnum(field, cls);
		return x;
	}

	@Override
	public void writeEnumArray(Sized field, Enum<?>[] x, Enum<?> clz) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			for (Enum<?> n : x)
				writeEnum(field, n);
		}
	}

	@Override
	public int[] getIntArray(Sized field) {
		int len = checkedLength(field, getInt(field));
		if (len == 0)
			return null;
		int[] x = new int[len];
		for (int i = 0; i < len; i++)
			x[i] = getInt(field);
		return x;
	}

	@Override
	public void writeIntArray(Sized field, int[] x) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			for (int n : x)
				writeInt(field, n);
		}
	}


	@Override
	public String[] getStringArray(Sized field) {
		 int len = checkedLength(field, getInt(field));
		 if (len == 0)
		     return null;
		 String[] x = new String[len];
		 for (int i = 0; i < len; i++)
			 x[i] = getValue(field);
		 return x;
	}


	@Override
	public void writeStrings(Sized field, String[] x) {
		writeStringArray(field, x);
	}

	@Override
	public void writeStringArray(Sized field, String[] x) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			// Array strings use the two-byte char form, which getStringArray reads back with
			// getValue.
			for (String text : x)
				writeCharString(field, text);
		}
	}

	@Override
	public void writeFloatArray(Sized field, float[] x) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			for (float n : x)
				writeFloat(field, n);
		}
	}

	@Override
	public void writeShortArray(Sized field, short[] x) {
		if (x == null) {
			writeInt(field, 0);
		} else {
			writeInt(field, x.length);
			// The loop widens each short to int and narrows it back, so the same value is written.
			for (int n : x)
				writeShort(field, (short) n);
		}
	}


	@Override
	public <E extends Enum<E>> E getEnum(Sized field, Class<E> cls) {
		// Constants are looked up once per enum class and reused for every later read and write.
		Enum<?>[] constants = enumCache.get(cls);
		if (constants == null) {
			constants = cls.getEnumConstants();
			enumCache.put(cls, constants);
		}
		if (assertionsOff == false && constants.length >= 1000)
			throw new AssertionError();
		// A first byte of -1 means null. Enums with 100 or more constants store a big-endian
		// short: ordinal 260 is stored as the bytes 1 and 4 and rebuilt as 1 << 8 | 4 = 260, with
		// the mask keeping the low byte unsigned.
		int n = getByte(field);

		if (n != -1) {
			// Enums ab 100 Konstanten werden mit zwei Bytes gespeichert
			if (constants.length >= 100)
				n = n << 8 | (getByte(field) & 0xFF);
			if (assertionsOff == false && n < 0)
				throw new AssertionError();
			// An ordinal outside the constant array is reported as a read error for this field.
			if (n < 0 || n >= constants.length)
				throw new DataException.ReadItemException(null, field);
			@SuppressWarnings("unchecked") E value = (E) constants[n];
			return value;
		}
		return null;
	}

	@Override
	public void writeEnum(Sized field, Enum<?> o) {
		// Null is a single -1 byte for every enum size, which is why the reader checks the first
		// byte before it reads a second one.
		if (o == null)
			writeByte(field, (byte) -1);
		else {
			Enum<?>[] constants = enumCache.get(o.getDeclaringClass());
			if (constants == null) {
				constants = o.getDeclaringClass().getEnumConstants();
				enumCache.put(o.getDeclaringClass(), constants);
			}
			if (assertionsOff == false && constants.length >= 1000)
				throw new AssertionError();
			// The 100-constant threshold must match getEnum: smaller enums take one byte, larger
			// ones a two-byte short.
			if (constants.length < 100)
				writeByte(field, (byte) o.ordinal());
			else
				writeShort(field, (short) o.ordinal());
		}
	}

	/**************************FieldWriter**************************/

	@Override
	public void appendEvent(Event<?> subEvent) { writeNode(subEvent); }

	/**
	 * The put methods are one-line aliases. putDate stores the time as an eight-byte long,
	 * putValue uses the two-byte char form, and the other string puts use the one-byte-per-char
	 * form.
	 */
	@Override
	public void putByte(Sized field, byte value) { writeByte(field, value); }

	@Override
	public void putShort(Sized field, short value) { writeShort(field, value); }

	@Override
	public void putInt(Sized field, int value) { writeInt(field, value); }

	@Override
	public void putLong(Sized field, long value) { writeLong(field, value); }

	@Override
	public void putLongValue(Sized field, long value) { writeLongValue(field, value); }

	@Override
	public void putDate(Sized field, long value) { writeLong(field, value); }

	@Override
	public void putFloat(Sized field, float value) { writeFloat(field, value); }

	@Override
	public void putDouble(Sized field, double value) { writeDouble(field, value); }

	@Override
	public void putBoolean(Sized field, boolean value) { writeBoolean(field, value); }

	@Override
	public void putBooleanObject(Sized field, Boolean value) { writeBooleanOrNull(field, value); }

	@Override
	public void putEnum(Sized field, Enum<?> value) { writeEnum(field, value); }

	@Override
	public void putString(Sized field, String value) { writeString(field, value); }

	@Override
	public void putRawString(Sized field, String value) { writeByteString(field, value); }

	@Override
	public void putText(Sized field, String value) { writeText(field, value); }

	@Override
	public void putPrefixedString(Sized field, String value) { writeByteString(field, value); }

	@Override
	public void putOptionalString(Sized field, String value) { writeByteString(field, value); }

	/**
	 * putValue pairs with getValue; it is the only string put that uses two bytes per char.
	 */
	@Override
	public void putValue(Sized field, String value) { writeCharString(field, value); }

	@Override
	public void putShortArray(Sized field, short[] value) { writeShortArray(field, value); }

	@Override
	public void putIntArray(Sized field, int[] value) { writeIntArray(field, value); }

	@Override
	public void putLongArray(Sized field, long[] value) { writeLongArray(field, value); }

	@Override
	public void putFloatArray(Sized field, float[] value) { writeFloatArray(field, value); }

	@Override
	public void putEnumArray(Sized field, Enum<?>[] all, Enum<?> value) { writeEnumArray(field, all, value); }

	@Override
	public void putStringArray(Sized field, String[] value) { writeStringArray(field, value); }

	/**
	 * putStringList goes through writeStrings to writeStringArray, so it has the same encoding as
	 * putStringArray.
	 */
	@Override
	public void putStringList(Sized field, String[] value) { writeStrings(field, value); }
}
