/*
 * Exposes an AWT image as a javax.activation DataSource by encoding it once, at construction, into
 * a byte array in the content type's format, JPEG by default. copyImage picks the first ImageIO
 * writer for that MIME type, turns the image into a BufferedImage and writes it to an in-memory
 * stream whose bytes become data, which getInputStream then serves.
 */
package org.drarimex.interopserver.services.common;

public class ImageDataSource implements javax.activation.DataSource, java.io.Serializable  {
	public final static String CONTENT_TYPE = "image/jpeg";

	private final java.lang.String name;

	private final java.lang.String contentType;

	private byte[] data;

	public ImageDataSource() {
		this("", null, null);

	}

	public ImageDataSource(String name, String contentType, java.awt.Image i) {
		this.name = name;
		// A null type falls back to CONTENT_TYPE, and copyImage must run after this because it
		// looks up the writer by this type.
		this.contentType = contentType == null ? CONTENT_TYPE : contentType;
		copyImage(i);
	}

	public String getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

	public java.io.InputStream getInputStream()
	    throws java.io.IOException {
		return new java.io.ByteArrayInputStream(data == null? new byte[0]
		    : data);
	}

	public java.io.OutputStream getOutputStream()
	    throws java.io.IOException {
		return new java.io.ByteArrayOutputStream(data == null ? 0 : data.length);
	}

	protected void copyImage(java.awt.Image i) {
		java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();

		// A null image becomes a 1x1 RGB image, so the no-argument constructor still yields
		// encoded bytes.
		if (i == null) {
			i = new java.awt.image.BufferedImage(1, 1,
			    java.awt.image.BufferedImage.TYPE_INT_RGB);
		}

		javax.imageio.ImageWriter w = null;
		javax.imageio.stream.ImageOutputStream ios = null;

		java.util.Iterator iter = javax.imageio.ImageIO.getImageWritersByMIMEType(getContentType());

		if (iter.hasNext()) {
			w = (javax.imageio.ImageWriter) iter.next();
		}

		try {
			ios = javax.imageio.ImageIO.createImageOutputStream(os);
			w.setOutput(ios);
		}
		catch (Exception e) {
			System.out.println(e.getStackTrace());
		}

		java.awt.image.BufferedImage bufferedImage = null;

		if (i instanceof java.awt.image.BufferedImage) {
			bufferedImage = (java.awt.image.BufferedImage) i;
		}
		else {
			// Other images may still be loading; MediaTracker waits for them so getWidth and
			// getHeight return real sizes before the image is drawn into a new RGB buffer.
			java.awt.MediaTracker mt = new java.awt.MediaTracker(null);
			mt.addImage(i, 0);

			try {
				mt.waitForAll();
			}
			catch (Exception e) {
				System.out.println(e.getStackTrace());
			}

			bufferedImage =
			    new java.awt.image.BufferedImage(
			        i.getWidth(null),
			        i.getHeight(null),
			        java.awt.image.BufferedImage.TYPE_INT_RGB);
			bufferedImage.createGraphics().drawImage(i, 0, 0, null);
		}

		try {
			w.write(new javax.imageio.IIOImage(bufferedImage, null, null));
			data = os.toByteArray();

			if (data == null) {
				data = new byte[1];
			}
		}
		catch (Exception e) {
			System.out.println(e.getStackTrace());
		}

		w.dispose();

		try {
			if (ios != null) {
				ios.close();
			}
		}
		catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}
}
