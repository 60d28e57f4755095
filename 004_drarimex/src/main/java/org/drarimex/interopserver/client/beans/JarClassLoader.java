package org.drarimex.interopserver.client.beans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.drarimex.interopserver.services.common.Util;

public class JarClassLoader extends ClassLoader {


	private Hashtable classes = new Hashtable();
	private char classNameReplacementChar;

	private Hashtable resources = new Hashtable();

	public void setClassNameReplacementChar(char newChar) {
		classNameReplacementChar = newChar;
	}

	public byte[] getResourceBytes(String name) {
		if (name == null) {
			return null;
		}
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		System.out.println("Looking for: " + name);
		return (byte[]) resources.get(name);
	}

	public Class loadClass(String classname) throws ClassNotFoundException {
		return (loadClass(classname, true));
	}

	public synchronized Class loadClass(String classname, boolean resolveIt)
			throws ClassNotFoundException {

		Class result;

		byte[] classBytes;

		result = (Class) classes.get(classname);
		if (result != null) {
			System.out.println("cache hit:" + classname);
			return result;
		}

		// first try to use the system class loader
		try {
			return super.findSystemClass(classname);
		} catch (ClassNotFoundException e) {
			// not a system class, fall through to the jar
		}

		// check for class in the jar
		classBytes = loadClassBytes(classname);
		if (classBytes == null) {
			throw new ClassNotFoundException();
		}

		try {
			result = defineClass(null, classBytes, 0, classBytes.length);
			if (result == null) {
				throw new ClassFormatError();
			}
		} catch (Exception e) {
			// if an exception is thrown, we can't mark
			// the class as resolved
			throw new ClassFormatError();
		}
		if (resolveIt) {
			System.out.println("resolving : " + result);
			resolveClass(result);
		}
		classes.put(classname, result);
		return result;
	}

	//used by the jar file
	private boolean bReadingJar;

	/**
	 * loads jar from the input stream. Jar is only valid for the lifetime of
	 * the JVM (not persistant across runs)
	 */
	public synchronized void loadJAR(InputStream in) {

		// read all jar entries into memory
		int classesLoaded = 0;
		int resourcesLoaded = 0;
		bReadingJar = true;
		if (in != null) {
			try {
				ZipInputStream zin = new ZipInputStream(in);
				ZipEntry ze = null;
				while ((ze = zin.getNextEntry()) != null) {
					String entryName = ze.getName();
					if (entryName.endsWith(".class")) {
						entryName = entryName.substring(0,
								entryName.length() - 6);
						entryName = entryName.replace('/', '.');
						Class c = (Class) classes.get(entryName);
						if (c == null) {
							// check if class already exists in classpath first
							try {
								super.findSystemClass(entryName);
							} catch (ClassNotFoundException cnfe) {
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								int i = 0;
								while ((i = zin.read()) >= 0) {
									if (i >= 0) {
										out.write(i);
									}
								}
								byte[] bclass = out.toByteArray();

								// now that the class bytes have been
								// loaded...define it.
								System.out.println("className=" + entryName);
								c = defineClass(null, bclass, 0, bclass.length);
								if (c != null) {
									classes.put(entryName, c);
									classesLoaded++;
								}
							}
						}
					} else {
						// non *.class entries are treated as "resources"
						String resourceName = ze.getName();
						Object resObj = resources.get(resourceName);
						if (resObj == null) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							int i = 0;
							while ((i = zin.read()) >= 0) {
								if (i >= 0) {
									out.write(i);
								}
							}
							byte[] brbytes = out.toByteArray();
							System.out.println("resourceName=" + resourceName);
							if (brbytes != null) {
								resources.put(resourceName, brbytes);
								resourcesLoaded++;
							}
						}
					}
				}
				zin.close();
			} catch (ZipException e) {
				System.out.println("ZipException: " + e);
			} catch (IOException e) {
				System.out.println("IOException: " + e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					System.out.println("IOException while closing stream: "
							+ e);
				}
			}
		}
		System.out.println("loaded " + classesLoaded + " classes");
		System.out.println("loaded " + resourcesLoaded + " resources");
		bReadingJar = false;
	}
	
	/**
	 * loads jar from the specified URL
	 */
	public synchronized void loadJAR(String appName, String className,
			boolean useLocalCache) throws Exception {

		// make sure filename is not preceeded with a '/'
		if (className.startsWith("/")) {
			className = className.substring(1);
		}

		String url = appName;
		if (appName.endsWith("/")) {
			url = appName + className;
		} else {
			url = appName + "/" + className;
		}


		// set up to read JAR

		FileOutputStream fos;
		File jarFile = new File("" + Util.getHome() + 
				"/" + "cache" + "/" + className);
		String urlString = "file://" + jarFile.toString();
		URL jarURL = getURL(urlString);

		// ok, do we need to read the jar from the URL ?
		URL url2 = getURL(url);
		if (url2 != null) {
			setURLString(url2.toString());
		}
		InputStream in = null;
		System.out.println("cacheURL" + jarURL);
		System.out.println("remoteUrl" + url2);
		if (url2 == null) {
			// the jar is not on the server
			if (useLocalCache && jarFile.exists()) {
				System.out.println("->Using cached jar (remote broken)");
				setURLString(jarFile.toURI().toURL().toString());
				in = new FileInputStream(jarFile);
			} else {
				throw new Exception("Could not locate jar: url=" + url);
			}
		} else {
			if (useLocalCache) {
				if (jarFile.exists()) {
					System.out.println("->Using cached jar");
					in = new FileInputStream(jarFile);
				} else {
					//do local caching
					jarFile.getParentFile().mkdirs();
					fos = null;
					boolean saved = false;
					try {
						in = url2.openStream();
						fos = new FileOutputStream(jarFile);
						byte[] buf = new byte[1024];
						int i = 0;
						System.out.print("Saving jar locally");
						while (-1 != (i = in.read(buf))) {
							fos.write(buf, 0, i);
							System.out.print(".");
						}
						in.close();
						in = null;
						fos.close();
						fos = null;
						saved = true;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
							}
							in = null;
						}
						if (!saved) {
							jarFile.delete();
						}
					}
					System.out.println("done.");
					if (jarFile.exists()) {
						System.out.println("->Using just downloaded jar");
						in = new FileInputStream(jarFile);
					}
				}
			}
		}
		if (in == null ) {
			System.out.println("->Using remote jar");
			in = url2.openStream();
		}
		if (in != null) {
			loadJAR(in);
		}
	}


	/** returns the classname formatted with '/' or the replacement char */
	protected String formatClassName(String classname) {

		if (classNameReplacementChar == '\0') {
			// '/' is used to map the package to the path
			classname = classname.replace('.', '/') + ".class";
		} else {
			// the replacement char is used to map the package to the path
			classname = classname.replace('.', classNameReplacementChar)
					+ ".class";
		}
		return classname;

	} // end formatClassName method

	/** loads the class bytes from a jar file */
	protected byte[] loadClassBytes(String classname) {

		classname = formatClassName(classname);
		if (bReadingJar) {
			byte[] entryBytes = readJAREntry(classname);
			return (entryBytes.length == 0) ? null : entryBytes;
		} else {
			try {
				URLConnection urlConnection = new URL(urlString + "/"
						+ classname).openConnection();
				InputStream in = urlConnection.getInputStream();
				int contentLength = urlConnection.getContentLength();
				byte[] buf = new byte[contentLength];
				int n = 0, offset = 0;
				do {
					try {
						n = in.read(buf, offset, contentLength - offset);
					} catch (IOException e) {
						System.out.println("URLClassLoader :"
								+ e.getMessage());
						break;
					}
					if (n <= 0)
						break;
					offset += n;
				} while (offset < contentLength);

				in.close();
				return buf;

			} // end try
			catch (Exception e) {
				System.out
						.print("### URLClassLoader.loadClassBytes() - Exception:");
				e.printStackTrace();
			}
		}
		return null;

	}

		
	static final URL getURL(String str) {

		URL retURL = null;
		String cleanedStr = null;

		// clean the URL
		cleanedStr = removeNewlines(str);

		try {		
			retURL = new URL(cleanedStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return retURL;

	} // end getURL method
	
	/** cleans the URL by removing newlines */
	static String removeNewlines(String str) {

		StringBuffer sb = new StringBuffer();
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (!(c == '\n')) {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();

	} // end removeNewlines method
	
	/**
	 * Set the URL for this class loader.
	 */
	void setURLString(String urlStr) {
		this.urlString = urlStr;
	} // end setURLString method

	private String urlString;		
	
	/**
	 * Read bytes from the jar for the specified file and return them. Returns an empty array if an error occurred or
	 * the file was not found.
	 */
	byte[] readJAREntry(String requiredFile) {

		byte bRet[] = new byte[0];
		ZipInputStream in = null;
		try {
			URL ServerURL = getURL(urlString);
			in = new ZipInputStream(ServerURL.openStream());
			ZipEntry ze = null;
			boolean bFound = false;
			while (!bFound && (ze = in.getNextEntry()) != null) {
				if (ze.getName().equalsIgnoreCase(requiredFile)) {
					bFound = true;
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int i = 0;
					while ((i = in.read()) >= 0) {
						if (i >= 0) {
							out.write(i);
						}
					}
					bRet = out.toByteArray();
				}
			}
			in.close();

		} // try
		catch (ZipException e) {
			System.out.println("readJAREntry ZipException!");
		} catch (IOException e) {
			System.out.println("readJAREntry IOException!");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return bRet;

	} // end readJAREntry method

}
