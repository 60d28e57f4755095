/*
 * Checks a candidate password against complexity rules and returns a message for the failed rule,
 * or null when all rules pass. A password shorter than 9 characters gets only the length message.
 * Otherwise every rule is checked, and later messages overwrite earlier ones. Forbidden characters
 * therefore outrank a leading or trailing space, which in turn outranks missing character classes.
 */
package org.drarimex.common.authentication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyPassword
{

	public VerifyPassword()
	{
	}

	public String checkPasswordValid(String s)
	{
		String reason = null;
		boolean flag = false;
		boolean spaceFirst = false;
		boolean forbiddenChars = false;
		boolean spaceLast = false;
		boolean spAftFlag = false;
		// A null argument throws NullPointerException here.
		if (s.length() < 9)
		{
			reason = "Password should contain minimun 9 characters.";
		} else
		{
			Matcher mat = null;
			Matcher space = null;
			Pattern pat = Pattern.compile("[A-Z]");
			Matcher matcher;
			boolean upperFlag;
			boolean digitFlag;
			boolean spChFlag;
			boolean spBefFlag;
			matcher = pat.matcher(s);
			upperFlag = matcher.find();
			pat = Pattern.compile("[0-9]");
			matcher = pat.matcher(s);
			digitFlag = matcher.find();
			// \p{Punct} matches ASCII punctuation, including the forbidden '#', so a '#' can
			// satisfy this check before the forbidden-character rule rejects the password.
			pat = Pattern.compile("\\p{Punct}");
			matcher = pat.matcher(s);
			spChFlag = matcher.find();
			// This matches any leading whitespace, a tab included, while the trailing check below
			// looks only for a plain space.
			pat = Pattern.compile("^\\s");
			matcher = pat.matcher(s);
			spBefFlag = matcher.find();
			int len = s.length() - 1;
			if (s.charAt(len) == ' ')
				spAftFlag = true;
			for (int i = 0; i < s.length(); i++)
			{
				char ch = s.charAt(i);
				if (ch != '#' && ch != ',' && ch != '+' && ch != '"' && ch != '\\' && ch != '<' && ch != '>' && ch != ';')
					continue;
				forbiddenChars = true;
				break;
			}

			// Example: "Abcdefgh1" has an uppercase letter and a digit but no punctuation, so it
			// gets this message.
			if (!upperFlag || !digitFlag || !spChFlag)
				reason = "Password must be a combination of at least one uppercase letter,\n at least one digit and at least one special characters shown:\n! $ % & ' ( ) * - . / : = ? @ [ ] ^ _ ` { } | ~ space";
			if (spBefFlag || spAftFlag)
				reason = "Password must not begin or end with space character.";
			if (forbiddenChars)
				reason = "Password must not contain any of the special characters shown\n# (hash/pound), , (comma), + (plus), \" (double quote), \\ (backslash), < (less than), > (greater than), and ; (semicolon)";
		}
		return reason;
	}
}
