/*
 * Reads a text file from a given directory into a Vector, one element per line. It checks that the
 * directory exists, then that the file exists, then that it can be read. Each failed check prints
 * a message and returns the Vector as it stands.
 */
package org.drarimex.common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class FlatFileReader {
	File myDir;
	File myFile;
	FileInputStream infile;
	BufferedInputStream bis;
	BufferedReader in;
	String line;

	String path;

	String file;

	Vector data;

	public FlatFileReader(String pathname, String inputFile) {
		path = pathname;
		file = inputFile;
		data = new Vector();
	}

	public Vector readFlatFile() {
		myDir = new File(path);
		
		if(myDir.exists() && myDir.isDirectory()) {
			myFile = new File(myDir,file);
	
			if(myFile.exists()) {
				if(myFile.canRead()) {
					try {
						infile = new FileInputStream(myFile);
						bis = new BufferedInputStream(infile);
						in = new BufferedReader(new InputStreamReader(bis));
				
						try {
							while ((line = in.readLine()) != null) {
								data.add(line);
							}
						} catch (IOException e) {
							System.out.println("Sorry, IOException Thrown");
							e.getMessage();
						} finally {
							// Closing in finally releases the reader even when readLine fails; an
							// IOException from close falls to the outer catch.
							in.close();
						}
					} catch (IOException e) {
						e.getMessage();
					}
				} else {
					System.out.println("Sorry, cannot read file");
				}
			} else {
				System.out.println("Sorry, file does not exist");
			}
		} else {
			System.out.println("Sorry, Directory does not exist");
		}
		// The Vector is built once, in the constructor, so each further call appends the file's
		// lines again.
		return data;
	}
	
	public static void main(String[] args) {
		FlatFileReader myFF = new FlatFileReader("./","agents.dat");
		myFF.readFlatFile();
	}

}
