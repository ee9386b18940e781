/*
 * Ties each document type to a MIME type, an integer request code and a file extension, and maps a
 * request code back to its constant.
 */
package org.aldedex.support.doc;

/**
 * File type definitions for documents.
 */
public enum EDocType {

	ANY ("*/*",                   000, ".any" ),
	FST ("application/octet-stream", 105, ".fst" ),
	OBJ ("application/octet-stream", 108, ".obj" ),
	PDF ("application/pdf",       111, ".pdf" ),
	HTML("text/html",             121, ".html"),
	CSV ("text/csv",              131, ".csv" ),
	TXT ("text/plain",            141, ".txt" );

	private final int requestCode;
	private final String mimeType;
	private final String fileExt;

	EDocType(final String mimetype, final int requestcode, final String fileext) {
		requestCode = requestcode;
		mimeType = mimetype;
		fileExt = fileext;
	}

	/**
	 * Scans constants in declaration order and returns the first whose request code matches, or
	 * null when none does; for example 111 gives PDF, and 0 gives ANY because its literal 000 is
	 * octal zero.
	 */
	public static EDocType valueOf(final int requestcode) {
		for (EDocType docType : values()) {
			if (docType.requestCode == requestcode) {
				return docType;
			}
		}
		return null;
	}

	public String getFileExt() { return fileExt;}
	public String getMimeType() {return mimeType;}
	public int getRequestCode() {return requestCode;}
}
