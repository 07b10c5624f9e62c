/*
 * Thin static wrappers that convert a TemporalAccessor to a java.time type through that type's
 * from method, parse text with a given DateTimeFormatter, and build a Notification.Builder for a
 * channel id. The conversions throw DateTimeException when the accessor lacks the fields a type
 * needs, and parsing throws DateTimeParseException on text that does not match the formatter.
 */
package de.lanremex;

import android.app.Notification;
import android.content.Context;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

public final class ApiCompat {

  public static Notification.Builder newNotificationBuilder(Context ctx, String chan) {
    return new Notification.Builder(ctx, chan);
  }

  public static DayOfWeek toDayOfWeek(TemporalAccessor temporal) {
    return DayOfWeek.from(temporal);
  }

  public static Instant toInstant(TemporalAccessor temporal) {
    return Instant.from(temporal);
  }

  public static LocalDate toLocalDate(TemporalAccessor temporal) {
    return LocalDate.from(temporal);
  }


  public static LocalDateTime toLocalDateTime(TemporalAccessor temporal) {
    return LocalDateTime.from(temporal);
  }


  public static MonthDay toMonthDay(TemporalAccessor temporal) {
    return MonthDay.from(temporal);
  }

  public static YearMonth toYearMonth(TemporalAccessor temporal) {
    return YearMonth.from(temporal);
  }

  public static TemporalAccessor parseTemporal(DateTimeFormatter formatter, CharSequence rbVal) {
    return formatter.parse(rbVal);
  }
}
