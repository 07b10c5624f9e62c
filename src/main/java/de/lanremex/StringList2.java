/*
 * A string array wrapper whose toString renders items in parentheses, separated by commas, such as
 * (a,b); an empty list gives () and null items print as null.
 */
package de.lanremex;

public final class StringList2 extends ArrayWrapper<String> {

  public static final StringList2 EMPTY = new StringList2();

  public StringList2(String... items) {
    super(items);
  }

  public StringList2(StringList items) {
    super(items);
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder(10000);
    s.append('(');
    final int c = size();
    for (int i = 0; i < c; i++) {
      if (i > 0) {
        s.append(',');
      }
      s.append(get(i));
    }
    s.append(')');
    return s.toString();
  }
}
