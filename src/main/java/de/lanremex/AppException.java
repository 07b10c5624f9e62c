/*
 * Defines the application's exception type and its error codes. Each ErrorCode constant is bound
 * to a string resource id, which getCode reports, and its raise methods build an AppException
 * carrying that code. The raise methods return the exception rather than throwing it, so callers
 * write throw ERR_X.raise(). Both constructors pass null as the first argument to AppException2,
 * and only the second supplies format arguments.
 */
package de.lanremex;

import de.garrotec.mc.R;

public class AppException extends AppException2
{
    public AppException(CodeHolder code, Throwable cause) {
        super(null, code, cause, null);
    }

    public AppException(CodeHolder code, Throwable cause, Object... formatArgs) {
        super(null, code, cause, formatArgs);
    }


    public enum ErrorCode implements CodeHolder
    {
        ERR_UNKNOWNERROR(R.string.FXA_ERR_UNKNOWNERROR),
        ERR_THROWABLE(R.string.FXA_ERR_THROWABLE),
        ERR_INTERRUPTED(R.string.FXA_ERR_INTERRUPTED),
        ERR_MALLOC(R.string.FXA_ERR_MALLOC),
        ERR_BUFFSZ(R.string.FXA_ERR_BUFFSZ),
        ERR_ARG(R.string.FXA_ERR_ARG),
        ERR_EXECCMD(R.string.FXA_ERR_EXECCMD),
        ERR_CONFIG_TOKEN(R.string.FXA_ERR_CONFIG_TOKEN),
        ERR_CONFIG_VALUE(R.string.FXA_ERR_CONFIG_VALUE),
        ERR_DATAFORMAT(R.string.FXA_ERR_DATAFORMAT),
        ERR_FILECREAT(R.string.FXA_ERR_FILECREAT),
        ERR_FILEOPEN(R.string.FXA_ERR_FILEOPEN),
        ERR_FILEEXT(R.string.FXA_ERR_FILEEXT),
        ERR_FILEFRMT(R.string.FXA_ERR_FILEFRMT),
        ERR_FILELOAD(R.string.FXA_ERR_FILELOAD),
        ERR_FILESAVE(R.string.FXA_ERR_FILESAVE),
        ERR_FILEWRITE(R.string.FXA_ERR_FILEWRITE),
        ERR_FILESAVETYPE(R.string.FXA_ERR_FILESAVETYPE),
        ERR_FILEEXPORT(R.string.FXA_ERR_FILEEXPORT),
        ERR_FILESUPPORT(R.string.FXA_ERR_FILESUPPORT),
        ERR_CERTLOAD(R.string.FXA_ERR_CERTLOAD);


        public final int messageRes;

        ErrorCode(int messageRes) {
            this.messageRes = messageRes;
        }


        @Override
        public int getCode() {
            return messageRes;
        }

        /**
         * ErrorCode.this is the constant that raise is called on; no cause and no format arguments
         * are attached.
         */
        public final AppException raise() {
            return new AppException(ErrorCode.this, null);
        }

        public final AppException raiseWith(Object... formatArgs) {
            return new AppException(ErrorCode.this, null, formatArgs);
        }

        /**
         * For wrapping another failure: the cause is kept together with the code and the format
         * arguments.
         */
        public final AppException raiseCause(Throwable cause, Object... formatArgs) {
            return new AppException(ErrorCode.this, cause, formatArgs);
        }
    }

}
