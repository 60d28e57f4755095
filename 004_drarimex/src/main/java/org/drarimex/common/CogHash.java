package org.drarimex.common;

public class CogHash {

	// Build a hash from the last decimal digit of each character's code
	public String hashName(String strToHash) {
		String buff1 = "", buff2 = "";
		String hashStr = "";
		String strToHashCpy = new String(strToHash);
		int i = 0;

		for (i = 0; i < strToHashCpy.length(); i++) {

			// Convert the character to a value
			buff1 = Integer.toString((int)strToHashCpy.charAt(i));
			// Keeps the last decimal digit of each character code, so every character adds one
			// digit; e.g. 'A' (65) gives "5".
			buff2 = String.valueOf(buff1.charAt(buff1.length() - 1));
			hashStr += buff2;

		}

		return hashStr;
	}


	public String hashId(int id) {
		String buff1 = "", buff2 = "";
		int sum = 0;
		// First, format the ID to 4 digits (padding front with 0's)
		String idStr = formatId(id);
		String hashStr = "";
		// Reverses the padded digits, e.g. 2 gives "0002" and then "2000".
		for (int i = idStr.length() - 1; i >= 0; i--) {
			buff2 = "";
			buff2 = idStr.substring(i, i + 1);
			hashStr += buff2;
		}

		return hashStr;
	}


	public String formatId(int id) {

		String idStr = String.valueOf(id);
		// Ids of four or more digits are returned unpadded.
		int diff = 4 - idStr.length();
		for (int i = 0; i < diff; i++) {
			idStr = "0" + idStr;
		}

		return idStr;

	}


	public static void main(String argv[]) {

		CogHash ch = new CogHash();
		System.out.println("ID = "
						+ ch.formatId(2).substring(0, 4)
						+ ch.hashName("Lakeview Disaster Response Agency").substring(0, 6));
		System.out.println("PIN = "
						+ ch.hashId(2).substring(0, 4));
	}

}
