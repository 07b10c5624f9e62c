/*
 * Base class for events that write their fields to a `FieldWriter` and may hold child events.
 * `isDefaultKey` records whether the event was built from `Schema.defaultHandler`. `toString`
 * renders the event and its children recursively through a `ToStringVisitor`.
 */
package de.lanremex;

import java.util.List;

public abstract class Event<E extends Event<?>> implements Schema{

	public final boolean isDefaultKey;

	public Event( PropertyReader cfg){
		// This is an identity comparison, so only the shared default handler object counts; an
		// equal but separate reader does not.
		this.isDefaultKey = (cfg == Schema.defaultHandler);
	}

	public abstract Event<?> parse(PropertyReader cfg) ;
	public String getDisplayName() { return getType(); }
	public abstract void write(FieldWriter visitor) ;
	public abstract String getType();
	public abstract List<E> getChildren() ;
	public abstract boolean hasChildren();
	public String getDetail(){
				return null;
			}

	public final boolean isDefault(){
		return isDefaultKey;
	}


	@Override
	public final String toString() {
		ToStringVisitor visitor = new ToStringVisitor();
		visitor.appendEvent(this);
		visitor.flush();
		return visitor.toString();
	}

	public boolean isSent(){
		return false;
	}

}
