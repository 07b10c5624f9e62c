package de.lanremex;

/**
 * The collection server's answer to one uploaded archive file, by its HTTP status.
 */
public enum UploadResponse {

    /** 2xx: the server stored the file. */
    STORED,

    /** 4xx: the server refuses the file; the same file gets the same answer again. */
    REJECTED,

    /** Any other status (server errors, redirects): the upload is tried again later. */
    UNAVAILABLE;

    public static UploadResponse byCode(int httpCode) {
        if (httpCode >= 200 && httpCode < 300) return STORED;
        if (httpCode >= 400 && httpCode < 500) return REJECTED;
        return UNAVAILABLE;
    }
}
