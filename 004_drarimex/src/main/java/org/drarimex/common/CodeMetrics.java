package org.drarimex.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

public class CodeMetrics {

	/**
	 * Keyed by the normalized author name. Because it is static, entries persist across every file
	 * and package scanned in this JVM.
	 */
	private static Hashtable<String, SourceAuthor> allAuthors
		= new Hashtable<String, SourceAuthor>();
	SourcePackage rootPackage = null;


	

	/**
	 * Read a File. Return a ArrayList containing all lines of the file.
	 *
	 * @param f The file to read.
	 * @return A ArrayList containing the lines of the file, or null if the file does not
	 *          exist or an I/O error occurred.
	 */
	public static ArrayList readTextFile(File f) {

		// Check if the file exists
		if (!f.exists())
			return null;

		// Open File
		RandomAccessFile raf = null;
		try {
			// RandomAccessFile.readLine turns each byte into one char with no charset decoding, so
			// a multi-byte character comes back as several chars. Line counts are unaffected.
			raf = new RandomAccessFile(f, "r");

			// Read
			ArrayList<String> lines = new ArrayList<String>();
			int lineNum = 1;
			String line = null;
			// A last line with no terminator is still returned. An empty file gives an empty list,
			// not null.
			while ((line = raf.readLine()) != null) {
				lines.add(line);
				lineNum++;
			}
			raf.close();
			return lines;

		} catch (IOException ioe) {
			try {
				if (raf != null)
					raf.close();
			} catch (IOException closeEx) {
			}
			return null;
		}

	}


	/**
	 * Return a list of files in a directory.
	 *
	 * @param dirName The name of the directory to read.
	 * @param recurse Whether files below the specified directory should also be recursed.
	 * @return A vector containing a list of files in the directory.
	 */
	public static Vector getFileList(String dirName, boolean recurse) {

		// Check if the directory exists
		File dir = new File(dirName);
		// A missing directory yields an empty list rather than null, so callers can loop without a
		// check.
		if (!dir.exists())
			return new Vector();

		// Read the list of files into a vector
		File[] dirLst = dir.listFiles();
		// Entries are absolute path strings. Directories themselves are never added; with recurse,
		// only their files are.
		Vector fileLst = new Vector();
		int i = 0;
		for (i = 0; i < dirLst.length; i++) {
			File f = dirLst[i];
			if (recurse && f.isDirectory()) {
				Vector subFiles = getFileList(f.getAbsolutePath(), true);
				fileLst.addAll(subFiles);
			}
			else
				if(!f.isDirectory())
					fileLst.add(f.getAbsolutePath());
		}

		return fileLst;

	}


	/**
	 * Return a list of subdirectories in a directory.
	 *
	 * @param parentDir The name of the directory to read.
	 * @param recurse If the operation should recurse through all subdirectories as well.
	 * @return A vector containing a list of subdirectories (as pathnames).
	 */
	public static Vector getSubdirList(String parentDir, boolean recurse) {

		// Check if the directory exists
		File dir = new File(parentDir);
		// A missing parent yields an empty list rather than null.
		if (!dir.exists())
			return new Vector();

		// Read the list of files into a vector
		File[] dirLst = dir.listFiles();
		Vector dirVect = new Vector();
		int i = 0;
		for (i = 0; i < dirLst.length; i++) {
			File f = dirLst[i];
			if (f.isDirectory()) {
				// Each directory is added before its own subdirectories, giving a parent-first
				// order.
				dirVect.add(f.getAbsolutePath());
				if (recurse && f.isDirectory()) {
					Vector subDirs = getSubdirList(f.getAbsolutePath(), true);
					dirVect.addAll(subDirs);
				}
			}
		}

		return dirVect;

	}


	/**
	 * Remove all comments from a source file.
	 *
	 * @param fileLines The source file's lines.
	 * @return A version of the source file with comments removed.
	 */
	private static ArrayList removeComments(ArrayList fileLines) {

		// Works on a shallow copy, so the caller's list keeps its comment lines for the later
		// @author scan.
		ArrayList<String> checkedFileLines = (ArrayList<String>)fileLines.clone();
		String line = null;
		int commentPos = -1;

		// Remove single-line comments that do not start at the first column
		for (int i = checkedFileLines.size() - 1; i >= 0; i--) {
			line = checkedFileLines.get(i);
			commentPos = line.indexOf("//");
			// Only a position above 0 is stripped, so a line whose "//" sits in column 0 is left
			// whole and later counts as code. Example: "  // x" is removed, while "int a; // x"
			// becomes "int a; ".
			if (commentPos > 0) {
				String remnant = line.substring(0, commentPos);
				if (remnant.trim().length() == 0) {
					checkedFileLines.remove(i);
				}
				else
					checkedFileLines.set(i, remnant);
			}
		}

		// Remove all multi-line comments
		ArrayList filteredLines = new ArrayList();
		// Carries the open-comment state from one line to the next.
		boolean inMultiLine = false;
		for (int i = 0; i < checkedFileLines.size(); i++) {
			line = checkedFileLines.get(i);

			// A line that starts inside a multi-line comment is not added to the filtered list
			boolean addThisLine = !inMultiLine;

			// Determine the positions of multi-line open/close characters
			int rmCommentOpen = -1;
			if (!inMultiLine)
				rmCommentOpen = line.indexOf("/*");
			int rmCommentClose = line.indexOf("*/", rmCommentOpen >= 0 ? rmCommentOpen + 2 : 0);

			// Determine if the line opens a multi-line comment
			if (!inMultiLine && rmCommentOpen >= 0) {
				line = line.substring(0, rmCommentOpen);
				inMultiLine = true;
				// Lines left blank by stripping are dropped, so they count as documentation rather
				// than code.
				if (line.trim().length() == 0)
					addThisLine = false;
			}

			// Determine if the line contains a closing multi-line character
			if (inMultiLine && rmCommentClose >= 0) {
				String tail = checkedFileLines.get(i).substring(rmCommentClose + 2);
				line = (rmCommentOpen >= 0 ? line : "") + tail;

				inMultiLine = false;
				// Code around a comment that opens and closes on this line is kept.
				addThisLine = rmCommentOpen >= 0 && line.trim().length() > 0;
			}

			// Add the line into the filtered list of file lines if applicable
			if (addThisLine)
				filteredLines.add(line);

		}

		return filteredLines;

	}


	/**
	 * Find the @author tags in the specified source file. Increment the source file and
	 * author metrics as necessary
	 *
	 * @param sf The SourceFile object for the currently scanned file.
	 * @param fileLines The non-comment stripped lines of the file.
	 */
	private static void findAuthors(SourceFile sf, ArrayList fileLines) {

		// Find all author tags in the file
		ArrayList authors = new ArrayList();
		for (int curLine = 0; curLine < fileLines.size(); curLine++) {
			String line = (String)fileLines.get(curLine);
			// Scans the unstripped lines, since @author tags live inside comments. The name is
			// whatever follows the tag on that line, and a bare tag is skipped.
			int authorPos = line.indexOf("@author");
			if (authorPos >= 0) {
				String authorName = line.substring(authorPos + "@author".length()).trim();
				if (authorName.length() == 0)
					continue;

				// Create a normalized name version to use when adding to the global list of
				// authors
				String normAuthorName = Utilities.replaceSubText(FieldFormatter.pad(authorName, 8, 8).trim(), ".", "");
				// Authors are merged on this key, not on the raw name. The display name set below
				// is overwritten by whichever spelling was found last.
				normAuthorName = normAuthorName.toLowerCase();

				// Attempt to retrieve an existing author entry with the same matching name
				// If an entry does not exist, create a new one
				SourceAuthor author = allAuthors.get(normAuthorName);
				if (author == null)
					author = new SourceAuthor();

				// Set the author's name to the currently found one
				author.name = authorName;

				// Associate the author with the source file, and add the author to the global
				// list
				sf.authors.add(author);
				allAuthors.put(normAuthorName, author);
			}
		}

		// Go through all file authors and add line count information to individual or
		// shared lines
		for (int curAuthor = 0; curAuthor < sf.authors.size(); curAuthor++) {
			SourceAuthor author = (SourceAuthor)sf.authors.get(curAuthor);
			// Goes by the number of @author tags in the file. With more than one, each listed
			// author is credited the file's full counts as shared; a sole author gets them as
			// individual. Example: a 120-line file with two tags adds 120 to both authors' shared
			// raw count.
			if (sf.authors.size() > 1) {
				author.sharedRawLineCount += sf.rawLineCount;
				author.sharedCodeLineCount += sf.codeLineCount;
				author.sharedDocLineCount += sf.docLineCount;
			}
			else {
				author.indRawLineCount += sf.rawLineCount;
				author.indCodeLineCount += sf.codeLineCount;
				author.indDocLineCount += sf.docLineCount;
			}
		}

	}


	/**
	 * Increment the package metrics upwards through its containing parent packages.
	 *
	 * @param pkg The source package at which metric increments will begin.
	 * @param sf The source file containing the metric information to roll-up.
	 */
	private static void rollUpMetrics(SourcePackage pkg, SourceFile sf) {

		// Add indirect metrics to the specified package
		pkg.indirectChildFiles.add(sf);
		// Every ancestor, including pkg itself, receives the file, so the root's indirect lists
		// and counts cover the whole tree.
		pkg.indirectRawLineCount += sf.rawLineCount;
		pkg.indirectCodeLineCount += sf.codeLineCount;

		// Add all authors from the file into the package's unique list of authors (if
		// it doesn't already exist)
		int currentAuthor = 0;
		while (currentAuthor < sf.authors.size()) {
			SourceAuthor authorToCheck = (SourceAuthor)sf.authors.elementAt(currentAuthor);
			// contains uses equals, which SourceAuthor does not override, so duplicates are found
			// by instance. The static map hands out one instance per key.
			if (!pkg.indirectAuthors.contains(authorToCheck))
				pkg.indirectAuthors.add(authorToCheck);
			currentAuthor++;
		}

		// Call the rollUpMetrics() method recursively to add up the indirect metrics on the
		// package's parents (if applicable)
		if (pkg.parentPackage != null) {
			// Recursion ends at the root package, whose parentPackage stays null.
			rollUpMetrics(pkg.parentPackage, sf);
		}

	}


	/**
	 * Obtain source code metrics for the specified package and recursively for all
	 * subdirectories.
	 *
	 * @param pkg The package to scan. (e.g. com.me.mypackage)
	 */
	private static void obtainSourceMetrics(SourcePackage pkg) {

		// Retrieve a list of files in the current directory
		Vector javaFileList = getFileList(pkg.absolutePath, false);
		// Non-recursive listing. Subdirectories become child packages below, so each file is a
		// direct child of exactly one package.
		int i = 0;
		for (i = 0; i < javaFileList.size(); i++) {

			// retrieve the current file
			String filename = (String)javaFileList.elementAt(i);

			// Determine if the file ends with .java
			if (!filename.toLowerCase().endsWith(".java"))
				continue;

			// Go through the code and determine how many lines of code exist (non
			// blank or all comment lines, also comment lines are counted)...this does not
			// provide an accurate representation of logical lines of code as many lines do not
			// contain logical "statements"
			ArrayList fileLines = CodeMetrics.readTextFile(new File(filename));
			if (fileLines == null)
				continue;
			// Counts must be set before findAuthors and rollUpMetrics, which copy them into
			// authors and ancestor packages.
			SourceFile sf = new SourceFile();
			sf.sp = pkg;
			sf.fileName = filename;
			sf.rawLineCount = fileLines.size();
			ArrayList codeLines = removeComments(fileLines);
			// Lines dropped by comment stripping count as documentation. Example: 50 raw lines
			// with 38 left after stripping give docLineCount 12.
			sf.docLineCount = sf.rawLineCount - codeLines.size();
			int curLine = 0;
			for (curLine = 0; curLine < codeLines.size(); curLine++) {
				String line = (String)codeLines.get(curLine);
				// Blank lines survive stripping but are counted as neither code nor documentation.
				if (line.trim().length() != 0)
					sf.codeLineCount++;
			}

			// Process the file to find all authors
			findAuthors(sf, fileLines);

			// Add the SourceFile object to the current package
			pkg.childFiles.add(sf);

			// Update the number of direct source lines
			pkg.directRawLineCount += sf.rawLineCount;
			pkg.directCodeLineCount += sf.codeLineCount;

			// Roll up the metric information for each parent package of the current one
			rollUpMetrics(pkg, sf);
		}


		// Retrieve a list of subdirectories below the current directory
		Vector subdirList = getSubdirList(pkg.absolutePath, false);
		for (i = 0; i < subdirList.size(); i++) {
			String subdir = (String)subdirList.elementAt(i);
			File dir = new File(subdir);

			// Add a child package and rescan to go through all child packages recursively
			SourcePackage newPackage = new SourcePackage();
			// Appends the directory name, e.g. "org.drarimex" with directory "common" gives
			// "org.drarimex.common".
			newPackage.packageName = pkg.packageName + "." + dir.getName();
			newPackage.packageRelName = dir.getName();
			newPackage.absolutePath = subdir;
			newPackage.parentPackage = pkg;
			pkg.childPackages.add(newPackage);
			obtainSourceMetrics(newPackage);
		}
	}


	/**
	 * Replace all instances of <strong>fromStr</strong> with <strong>
	 * toStr</strong> in <strong>expr</strong>.
	 *
	 * @param expr The expression to search through.
	 * @param fromStr The string to remove.
	 * @param toStr The string to replace with.
	 * @return The new expression string.
	 */
	public static String replaceSubText(String expr, String fromStr, String toStr) {
		// Searching resumes after the inserted text, so a toStr that contains fromStr is not
		// rescanned. Example: "a.b.c" with "." to "/" gives "a/b/c".
		String subStr = expr;
		int subPos = subStr.indexOf(fromStr, 0);
		while(subPos >= 0) {
			String left = subStr.substring(0, subPos);
			String right = subStr.substring(subPos + fromStr.length());
			subStr = left + toStr + right;
			subPos = subStr.indexOf(fromStr, subPos + toStr.length());
		}
		return subStr;
	}


	/**
	 * Display information about packages. This will be performed recursively on all child
	 * packages.
	 *
	 * @param pkg The root package to display information for.
	 * @param displayPrefix The current left prefix to use when displaying the current
	 *          package.
	 * @param subDisplayPrefix The prefix being propagated to child Packages.
	 * @param recurse The current level of recursion (this automatically increments on all
	 *          calls recursively).
	 */
	private static void displayPackageMetrics(SourcePackage pkg, String displayPrefix,
			String subDisplayPrefix, int recurse) {

		// Sort all child files and packages for the file by name
		Collections.sort(pkg.childFiles, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				SourceFile file1 = (SourceFile)obj1;
				SourceFile file2 = (SourceFile)obj2;
				return file1.fileName.compareToIgnoreCase(file2.fileName);
			}
		});
		Collections.sort(pkg.childPackages, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				SourcePackage pkg1 = (SourcePackage)obj1;
				SourcePackage pkg2 = (SourcePackage)obj2;
				return pkg1.packageName.compareToIgnoreCase(pkg2.packageName);
			}
		});

		FieldFormatter p = new FieldFormatter();

		// If this is the top-level package being shown, display the header
		if (recurse == 0) {
			System.out.println("Package Tree"
							+ "                                 "
							+ "Files"
							+ " "
							+ "RawLines"
							+ " "
							+ "CodeLines"
							+ " "
							+ "Doc"
							+ "  "
							+ "Author(s)");
			System.out.println("============================================"
							+ " "
							+ "====="
							+ " "
							+ "========"
							+ " "
							+ "========="
							+ " "
							+ "===="
							+ " "
							+ "==============================");
		}

		// Display information for the current package
		String pkgName = p.pad(displayPrefix + pkg.packageRelName, 45);
		// Documentation share is 100 minus the code share. Adding 1 to the divisor keeps a package
		// with no lines from dividing by zero. Example: 200 raw and 150 code give 100 - 15001/201
		// = 100 - 74 = 26%.
		int docPercent = 100 - (pkg.indirectCodeLineCount * 100 + 1)
				/ (pkg.indirectRawLineCount + 1);
		String authScan = "";
		for (int i = 0; i < pkg.indirectAuthors.size(); i++) {
			if (i > 0)
				authScan += ", ";
			authScan += ((SourceAuthor)pkg.indirectAuthors.elementAt(i)).name;
		}

		String pkgMetric = pkgName
						+ p.pad(pkg.indirectChildFiles.size(), 5)
						+ " "
						+ p.pad(pkg.indirectRawLineCount, 8)
						+ " "
						+ p.pad(pkg.indirectCodeLineCount, 9)
						+ " "
						+ p.pad(String.valueOf(docPercent) + "%", 4)
						+ " "
						+ authScan;
		System.out.println(pkgMetric);

		// Go through each child package and display information on each (recursively)
		int i = 0;
		for (i = 0; i < pkg.childPackages.size(); i++) {
			SourcePackage childPkg = (SourcePackage)pkg.childPackages.elementAt(i);
			String pkgPrefix = null;
			if (i == pkg.childPackages.size() - 1)
				pkgPrefix = "+- ";
			else
				if (i == 0)
					pkgPrefix = "+- ";
				else
					pkgPrefix = "+- ";
			// Each child row is prefixed by the indentation inherited from its parent.
			String dispPrefix = subDisplayPrefix + pkgPrefix;

			String displayPropPrefix = null;
			// The last child passes spaces instead of "|  " down, so no vertical bar continues
			// below the final branch.
			if (i == pkg.childPackages.size() - 1)
				displayPropPrefix = "   ";
			else
				if (i == 0)
					displayPropPrefix = "|  ";
				else
					displayPropPrefix = "|  ";
			String subdispPrefix = subDisplayPrefix + displayPropPrefix;

			displayPackageMetrics(childPkg, dispPrefix, subdispPrefix, recurse + 1);
		}
	}


	/**
	 * Display a list of files supplied in a Vector sorted by line metric (descending).
	 *
	 * @param files A vector of SourceFile objects to display.
	 */
	private static void displayFileMetrics(Vector files) {

		// Sort by raw line count (descending)
		Collections.sort(files, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				SourceFile file1 = (SourceFile)obj1;
				SourceFile file2 = (SourceFile)obj2;
				// Descending by raw line count. Subtraction cannot overflow because counts are
				// non-negative ints.
				return file2.rawLineCount - file1.rawLineCount;
			}
		});

		// Go through each file and display the information
		int i = 0;
		FieldFormatter p = new FieldFormatter();
		System.out.println("Filename                                      "
						+ "Package                                         "
						+ "                      "
						+ "Raw Lines"
						+ " "
						+ "Source Lines"
						+ " "
						+ "Doc"
						+ "  "
						+ "Author(s)");
		System.out.println("============================================="
						+ " "
						+ "======================================================="
						+ " "
						+ "========="
						+ " "
						+ "============"
						+ " "
						+ "===="
						+ " "
						+ "=========================");
		for (i = 0; i < files.size(); i++) {
			SourceFile sf = (SourceFile)files.elementAt(i);
			File f = new File(sf.fileName);
			int docPercent = 100 - (sf.codeLineCount * 100 + 1)
					/ (sf.rawLineCount + 1);

			String authScan = "";
			for (int j = 0; j < sf.authors.size(); j++) {
				if (j > 0)
					authScan += ", ";
				authScan += ((SourceAuthor)sf.authors.elementAt(j)).name;
			}

			System.out.print(p.pad(f.getName(), 45));
			System.out.print(" ");
			System.out.print(p.pad(sf.sp.packageName, 55));
			System.out.print(" ");
			System.out.print(p.pad(sf.rawLineCount, 9));
			System.out.print(" ");
			System.out.print(p.pad(sf.codeLineCount, 12));
			System.out.print(" ");
			System.out.print(p.pad(String.valueOf(docPercent) + "%", 4));
			System.out.print(" ");
			System.out.print(authScan);
			System.out.print(" ");

			System.out.println();
		}

	}


	/**
	 * Display overall metrics on the analyzed application.
	 *
	 */
	private static void displayAuthorMetrics() {

		// Obtain and sort the list of unique authors
		Vector allAuthorsVect = new Vector();
		// Copies the map's values so that sorting leaves the map untouched.
		allAuthorsVect.addAll(allAuthors.values());
		Collections.sort(allAuthorsVect, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				SourceAuthor a1 = (SourceAuthor)obj1;
				SourceAuthor a2 = (SourceAuthor)obj2;
				return a1.name.compareToIgnoreCase(a2.name);
			}
		});

		// Go through and display all authors and their corresponding figures
		FieldFormatter p = new FieldFormatter();
		System.out.println();
		System.out.println("                                "
						+ "--- Individual Code --  "
						+ "--- Shared Code ---    ");
		System.out.println("Author                          "
						+ "Raw Lines Source Lines  Raw Lines Source Lines  Doc %age");
		System.out.println("==============================  "
						+ "========= ============  ========= ============  ========");
		for (int i = 0; i < allAuthorsVect.size(); i++) {
			SourceAuthor author = (SourceAuthor)allAuthorsVect.elementAt(i);
			int docPercent = 100 - ((author.indCodeLineCount + author.sharedCodeLineCount) * 100 + 1)
					/ (author.indRawLineCount + author.sharedRawLineCount + 1);

			System.out.print(p.pad(author.name, 30, 30));
			System.out.print("  ");
			System.out.print(p.pad(author.indRawLineCount, 9));
			System.out.print(" ");
			System.out.print(p.pad(author.indCodeLineCount, 12));
			System.out.print(" ");
			System.out.print(p.pad(author.sharedRawLineCount, 9));
			System.out.print("  ");
			System.out.print(p.pad(author.sharedCodeLineCount, 12));
			System.out.print(" ");
			System.out.print(p.pad(String.valueOf(docPercent) + "%", 4));
			System.out.println();
		}

	}


	/**
	 * Main method
	 *
	 * @param args Command-line arguments.
	 */
	public static void main(String[] args) {

		// Check input parameters
		if (args.length < 2) {
			System.out.println("Usage: CodeMetrics [srcpath] [root-package-to-scan]");
			// Exits with status 8 when either argument is missing.
			System.exit(8);
		}

		// Create the SourcePackage corresponding to the root package to scan
		SourcePackage rootPackage = new SourcePackage();
		rootPackage.packageName = args[1];
		rootPackage.packageRelName = rootPackage.packageName;
		// Maps the package to a directory, e.g. srcpath "src" and package "org.drarimex" give
		// "src/org/drarimex".
		rootPackage.absolutePath = args[0] + "/" + replaceSubText(rootPackage.packageName, ".", "/");

		// Announce the beginning of the package scan
		System.out.println("Scanning package '" + rootPackage.packageName + "' under "
						+ rootPackage.absolutePath);
		System.out.print("Obtaining code metrics...");

		// Perform the scan
		obtainSourceMetrics(rootPackage);

		System.out.println("Done!");
		System.out.println();

		// Display Package Metrics
		displayPackageMetrics(rootPackage, "", "", 0);

		// Display total for all files analyzed
		System.out.println();
		System.out.println("==============");
		// The root collects every scanned file through rollUpMetrics, so this is the overall
		// total.
		System.out.println(" " + rootPackage.indirectChildFiles.size() + " File(s) ");
		System.out.println("==============");
		System.out.println();

		// Display Java file metrics information for the entire project
		displayFileMetrics(rootPackage.indirectChildFiles);

		// Display overall project metrics
		displayAuthorMetrics();

	}


	/**
	 * A directory node in the package tree. Direct counts cover its own files; indirect counts
	 * cover its whole subtree.
	 */
	static class SourcePackage {
		// The name of the source file's package
		String packageName;

		// The relative package from the parent package
		String packageRelName;

		// The absolute path to where the source package is located
		String absolutePath;

		// The parent package, if any
		SourcePackage parentPackage;

		// All child packages associated with this package
		Vector childPackages;

		// All child files associated with this package
		Vector childFiles;

		// Direct raw line count
		int directRawLineCount;

		// Direct code line count
		int directCodeLineCount;

		// Unique authors associated with the package (colapsing through all
		// subdirectories)
		Vector indirectAuthors;

		// All indirect source files
		Vector indirectChildFiles;

		// Total indirect raw line count
		int indirectRawLineCount;

		// Total indirect code line count (all lines that don't start with a comment)
		int indirectCodeLineCount;

		// All total documentation lines
		int indirectDocLineCount;

		/**
		 * Constructor. Zero the various numerical metric values
		 *
		 */
		SourcePackage() {
			childPackages = new Vector();
			childFiles = new Vector();
			directRawLineCount = 0;
			directCodeLineCount = 0;
			indirectChildFiles = new Vector();
			indirectAuthors = new Vector();
			indirectRawLineCount = 0;
			indirectCodeLineCount = 0;
		}

	}


	static class SourceFile {
		// The name of the source file
		String fileName;

		// Raw line count
		int rawLineCount;

		// Code line count (all lines that don't start with a comment)
		int codeLineCount;

		// All documentation lines
		int docLineCount;

		// The package which contains the source file
		SourcePackage sp;

		// All @authors listed in the header or body of the particular source file
		Vector authors;

		/**
		 * Constructor. Initialize members and zero line counts.
		 *
		 */
		SourceFile() {
			authors = new Vector();
			rawLineCount = 0;
			codeLineCount = 0;
		}

	}


	/**
	 * Class representing a particular @author contributor to the code.
	 */
	static class SourceAuthor {
		// The name of the author
		String name;

		// Raw line count for source files author has solely coded
		int indRawLineCount;

		// Code line count for source files author has solely coded
		int indCodeLineCount;

		// Raw line count for source files that the author has shared with other contributors
		int sharedRawLineCount;

		// Code line count for source files that the author has shared with other contributors
		int sharedCodeLineCount;

		// All documentation lines
		int indDocLineCount;

		// All documentation lines
		int sharedDocLineCount;

		/**
		 * Constructor. Initialize members and zero line counts.
		 *
		 */
		SourceAuthor() {
			indRawLineCount = 0;
			indCodeLineCount = 0;
			sharedRawLineCount = 0;
			sharedCodeLineCount = 0;
		}

	}

}
