/*
 * Defines an application exception for network failures that carries one of a fixed set of error
 * codes. Each code holds a string resource identifier and hands it out through getCode as an
 * AppException2.CodeHolder. Code constants build ready exceptions themselves: toException for a
 * bare failure, withCause to wrap the underlying throwable.
 */
package de.lanremex;

import de.garrotec.mc.R;

public class NetException extends AppException {

   public NetException(final ErrorCode code) {
      // Passes a null cause, so the exception records only the error code.
      super(code, null);
   }

   public NetException(final ErrorCode code, final Throwable cause) {
      super(code, cause);
   }

   /**
    * Error codes used with {@link de.garrotec.mc.R.string} identifiers.
    */
   public enum ErrorCode implements AppException2.CodeHolder {
      NET_URL_FRMT(R.string.FXA_NET_URL_FRMT),
      NET_DNS_RES(R.string.FXA_NET_DNS_RES),
      NET_REACHABLE(R.string.FXA_NET_REACHABLE),
      NET_UPL_INIT(R.string.FXA_NET_UPL_INIT),
      NET_UPL_FILE(R.string.FXA_NET_UPL_FILE),
      NET_UPL_RESP(R.string.FXA_NET_UPL_RESP),
      NET_UPL_ERROR(R.string.FXA_NET_UPL_ERROR),
      NET_DLD_INIT(R.string.FXA_NET_DLD_INIT),
      NET_DLD_ERROR(R.string.FXA_NET_DLD_ERROR),
      NET_SOC_WRITE(R.string.FXA_NET_SOC_WRITE),
      NET_SOC_TO_WRITE(R.string.FXA_NET_SOC_WRTTO),
      NET_SOC_READ(R.string.FXA_NET_SOC_READ),
      NET_SOC_TO_READ(R.string.FXA_NET_SOC_REATO);

      /**
       * A string resource identifier, not a numeric error number.
       */
      public final int code;

      ErrorCode(final int code) {
         this.code = code;
      }

      public NetException toException() {
         return new NetException(this);
      }

      public NetException withCause(final Throwable cause) {
         return new NetException(this, cause);
      }

      @Override
      public int getCode() {
         return code;
      }
   }
}
