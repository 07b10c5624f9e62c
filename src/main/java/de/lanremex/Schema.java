package de.lanremex;

/**
 * The Schema interface.
 */
public interface Schema {
	
	/**
	 * The Mode enum.
	 */
	enum Mode {
		
		/**
		 * Use id state.
		 */
		USE_ID,
		
		/**
		 * Use parent state.
		 */
		USE_PARENT,
		
		/**
		 * None state.
		 */
		NONE,
	}

	/**
	 * The interface Sized.
	 */
	interface Sized {
	  /**
	   * Max size int.
	   *
	   * @return the int
	   */
	  int size();
	}

	/**
	 * Default handler null config reader.
	 */
	NullConfigReader defaultHandler =
      new NullConfigReader();
}
