/*
 * Maintains an on-disk phonetic word index and answers spell-check queries against it. A word's
 * soundex code, a letter and then digits, is walked from a root record through 44-byte tree
 * records, one per code character. The last tree record points at a linked list of variable-length
 * word records, and every offset is relative to the end of a 17-byte header that holds the locale
 * tag and the next free offset. Adding appends records at that free offset and rewrites parent
 * pointers in place; searching walks the same path, scores the list's words against the input and
 * fills a suggestions array. The public search adds typo-table and block-list lookups, case rules
 * and English article or French elision checks, while two maps cache tree and word records.
 */
package com.zalrelio.app.jspell.domain;

import com.zalrelio.core.data.Node_D;
import com.zalrelio.core.data.Node_R;
import com.zalrelio.core.data.Node_S;
import com.zalrelio.core.util.Messages;
import com.zalrelio.core.util.OrderedArrayList;
import com.zalrelio.core.util.Phonetics;
import java.io.RandomAccessFile;
import com.zalrelio.core.util.ScoredSuggestion;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Spell index class.
 * Words are stored in a file-based tree keyed by their soundex code.
 */
public class JSpellIndex
{
    /**
     * Only stored and returned by getLocked and setLocked; nothing else in this class reads it.
     */
    private boolean locked = false;

    File indexFile;
    /**
     * Opened in read-write mode by the constructor and kept open until close. Every read and write
     * seeks first because all methods share one file pointer, and addDataNode relies on where its
     * last write left that pointer.
     */
    RandomAccessFile jdx;
    
    private boolean indexReady = false;
    
    /**
     * Header tag of 13 characters; the constructor reads characters 8-9 of the stored header as
     * the language code and 10-11 as the country code.
     */
    public static StringBuffer version = new StringBuffer("JSpell__    \u001A");
    
    public static final String defaultLanguage = "en";
    public static final String defaultCountry = "US";
    
    byte[] nullNode = new byte[40];
    /**
     * Header size: the 13-character tag plus a 4-byte int holding logicalOffset, so 17. Every
     * record offset is added to this to get a file position.
     */
    public static int baseOffset = version.length() + 4;
    
    /**
     * Next free position, relative to baseOffset, where a new record is appended; read from the
     * header on open and written back by writeOffset after each growth. A zero child or data
     * offset means none, and relative offset 0 holds the root.
     */
    int logicalOffset;
    
    /**
     * nodeBuffer caches tree records by offset with no eviction, so the cached object is the one
     * add mutates before writing it back; dataBuffer caches word records and is trimmed by
     * addNode_DBuffer.
     */
    HashMap nodeBuffer, dataBuffer;
    /**
     * Serves both as the initial map capacity and as the size at which addNode_DBuffer runs its
     * eviction sweep.
     */
    int dataBufferCap = 16384;

    // This is to track the efficiency of the caching
    int bufferHit = 0, bufferMiss = 0;

    /**
     * Hits and misses are counted only in getNode_D, so these figures cover the word-record cache,
     * not the tree-record cache.
     */
    public int getBufferHit()
    {
      return bufferHit;
    }

    public int getBufferMiss()
    {
      return bufferMiss;
    }

    public void resetBufferStatistics()
    {
      bufferHit = 0;
      bufferMiss = 0;
    }

    /**
     * Language and country are copied from the file header, and the path only once the file has
     * opened, so all three stay empty when the index file is missing.
     */
    String indexLanguage = "", indexCountry = "",indexPath = "";
    
    // Is this a language where accents occur?
    boolean accents = false;
    
    // Default constructor
  public JSpellIndex()
  {
    // Looks in the working directory under the JVM's default locale, e.g. ./lex_enUS.jdx for
    // English/US.
    this("./",Locale.getDefault().getLanguage(),Locale.getDefault().getCountry());
  }

  // General constructor
  public JSpellIndex(String path,String language,String country)
  {
    int i;
    
    // Not more than 10 bytes of nulls                          
    for(i=0;i<10;i++)
    	nullNode[i] = 0;

    nodeBuffer = new HashMap(49152);
    dataBuffer = new HashMap(dataBufferCap);
     
    // The path is concatenated without a separator, so it must end with one; path data/, language
    // fr and country FR give data/lex_frFR.jdx.
    String filename = path+"lex_"+language+country+".jdx";
    indexFile = new File(filename);

        if (indexFile.exists())
        {
          try
          {
            jdx = new RandomAccessFile(indexFile,"rw");

            // Check the version String
            jdx.seek(0L);
            byte[] versionBytes = new byte[13];
            jdx.read(versionBytes,0,13);
            String versionHeader = new String(versionBytes);

            String filelanguage = versionHeader.substring(8,10);
            indexLanguage = filelanguage;
            String filecountry = versionHeader.substring(10,12);
            indexCountry = filecountry;
            indexPath = path;

            // A file built for another locale leaves the index not ready and returns at once,
            // though indexLanguage and indexCountry already hold the file's values.
            if (!filelanguage.equals(language) || !filecountry.equals(country))
            {
              System.out.println("File: "+filename+" contains wrong language/country: "+filelanguage+","+filecountry);
              indexReady = false;
              return;
            }

            // The accents flag is set for French and Spanish and passed to Phonetics.eqscore when
            // scoring suggestions.
            if (indexLanguage.equals("fr"))
            	accents = true;
            else if (indexLanguage.equals("es"))
            	accents = true;
            else
            	accents = false;

            // The int just before baseOffset holds the next free offset saved by writeOffset.
            jdx.seek(baseOffset-4);
            logicalOffset = jdx.readInt();

            // The root lives at relative offset 0 and is held in this field rather than in
            // nodeBuffer; only its ten child ints are read here.
            root = new Node_R(); root.nodeOffset = 0;

            try
            {
              jdx.seek(baseOffset);

              for(i=0;i<10;i++)
                root.child[i] = jdx.readInt();
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	Messages.error(e);
            }
            
            // Reached even when reading the root children failed, since that inner catch only
            // logs.
            indexReady = true;
          }
          catch (Exception e)
          {
          	e.printStackTrace();
          	Messages.error(e);
          }
        }
	else
        {
	  System.out.println("Index is not ready, due to inability to open file");
          indexReady = false;
        }

     blockList = JSpellDictionaryManager.getJSpellDictionaryManager().getBlockList();   

   }

    // return the version number of the spell checker
    public StringBuffer getVersion()
    {
    	return version;
    }

    // return language
    public String getIndexLanguage()
    {
    	return indexLanguage;
    }

    // return country
    public String getIndexCountry()
    {
    	return indexCountry;
    }

    // return path
    public String getIndexPath()
    {
    	return indexPath;
    }

  // Cleanup & maintenance
  public final void close()
  {
    // Marks the index not ready before closing the file; the caches keep their entries.
    indexReady = false;

    try
    {
      if (jdx != null)
        jdx.close();
    }
    catch (IOException e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }
  }

  // Return true if the index is ready
  public final boolean isIndexReady()
  {
    // True only after the file opened, its locale matched and the header was read, and until close
    // is called.
    return indexReady;
  }

  // Get/Set the index lock.
  public final boolean getLocked() { return locked; }
  public final void setLocked(boolean newValue) { locked = newValue; }

  // Main branch functions
  // Add a non-soundex formatted word to the index
  public final void add(String word)
  {
    // Computes the soundex code under the index language and files the word at the end of that
    // path, starting from the root.
    String phon = Phonetics.soundex(word,indexLanguage,0);
    add(word, phon,root);

    // If the word contains a French cedilla, we need to do an extra entry
    if (word.indexOf('\u00e7') != -1 || word.indexOf('\u00c7') != -1)
    {
    	// Words with a cedilla are also filed under the code from the other Phonetics.soundex
    	// variant; addDataNode skips the insert if the same word is already listed under that
    	// code.
    	phon = Phonetics.soundex(word,true,indexLanguage,1);
    	add(word,phon,root);
    }
  }

  // Add a word to the index, via soundex representation
  // starting at the root node
  private final void add(String origWord,String word,Node_S baseNode)
  {
    // Handles the digit part of the code: each character selects one of ten children, and once the
    // code is used up the word joins this node's list.
    if (word.length()>0)
    {
      char curchar = word.charAt(0);
      // Digits '0'-'9' map to slots 0-9; for code B205 this overload receives 205 and takes slots
      // 2, 0 and 5 in turn.
      int charval = curchar-'0';

      // The pointer must be taken from logicalOffset before newNode advances it by 44; updateNode
      // then writes only the changed slot of the cached parent.
      if (baseNode.child[charval]==0)
      {
        baseNode.child[charval] = logicalOffset;
        newNode(baseNode.child[charval]);
        updateNode(baseNode,charval);
      }

      // readNode returns the cached tree record, which the next level mutates in place.
      add(origWord,word.substring(1),readNode(baseNode.child[charval]));
    }
    else
      addDataNode(baseNode,origWord);
  }

  // Add a word to the index, via soundex representation
  // starting at the root node
  private final void add(String origWord,String word,Node_R baseNode)
  {
    // Entry point for the letter that starts the code; readNode then hands the digits to the other
    // overload. An empty code files nothing and only rewrites the root's ten child ints.
    if (word.length()>0)
    {
      char curchar = word.charAt(0);
      // Letters index the root from 'A', so code B205 starts at slot 1.
      int charval = curchar-'A';

      if (baseNode.child[charval]==0)
      {
        baseNode.child[charval] = logicalOffset;
        newNode(baseNode.child[charval]);
        updateNode(baseNode,charval);
      }

      add(origWord,word.substring(1),readNode(baseNode.child[charval]));
    }
    else
      updateNode(baseNode);
  }

  // Add/Update/Cache a single record, and handle the buffering
  private final void addNode_D(Node_D node) throws IOException
  {
    // Writes a word record at its own offset: a writeUTF string (2-byte length plus modified
    // UTF-8) then the int offset of the next record, 0 at the list's end. The record is cached
    // first and flagged as recently used.
    node.buffered = true;
    addNode_DBuffer(node);

    jdx.seek(baseOffset+node.nodeOffset);
    jdx.writeUTF(node.dataElement);
    jdx.writeInt(node.nextNodeOffset);
  }

  private final Node_D getNode_D(int offset) throws IOException
  {
    Node_D resultNode = new Node_D();

    // A hit returns the cached object itself, so a change to its nextNodeOffset is seen by later
    // readers; a miss reads the record from disk and caches it. Either way it is flagged as
    // recently used for the eviction sweep.
    if (dataBuffer.containsKey(new Integer(offset)))
    {
      resultNode = (Node_D)dataBuffer.get(new Integer(offset));

      // Mark the node as "recently used" - this saves us from deletion
      resultNode.buffered = true;
      bufferHit++;
    }
    else
    {
      bufferMiss++;
      jdx.seek(baseOffset+offset);
      resultNode = new Node_D();

      resultNode.nodeOffset = offset;
      resultNode.dataElement = jdx.readUTF();
      resultNode.nextNodeOffset = jdx.readInt();

      resultNode.buffered = true;
      addNode_DBuffer(resultNode);
    }

    return resultNode;
  }

  private final void addNode_DBuffer(Node_D node)
  {
    // This is a LRU list, where nodes are "boosted" by a buffer hit
    // and flushed based on how recently they have been used.
    if (dataBuffer.size()>=dataBufferCap)
    {
      Iterator i = dataBuffer.values().iterator();

      while(i.hasNext())
      {
        Node_D bufferNode = (Node_D)i.next();

        if (bufferNode.buffered)
          bufferNode.buffered = false;
        else
          i.remove();
      }
    }

    // Keyed by offset, so a record rewritten at the same offset replaces its old entry.
    dataBuffer.put(new Integer(node.nodeOffset),node);
  }

  // Add an entry to the index
  // Last Node in the search path
  private final boolean addDataNode(Node_S node,String origWord)
  {
    try
    {
      Node_D node_d = null;
      // Walks this code's word list looking for the exact word with case-sensitive equals; node_d
      // ends on the last record visited, which is the tail when the word is absent.
      int nextOffset = node.dataOffset;
      boolean found = false;

      while (nextOffset!=0 && !found)
      {
        node_d = getNode_D(nextOffset);

        // If there's an exact match, we don't to do anything
        if (node_d.dataElement.equals(origWord))
          found = true;
        else
          nextOffset = node_d.nextNodeOffset;
      }

      // A new word always goes at the end of the file: either the tree node's dataOffset or the
      // old tail's next pointer is set to logicalOffset before the record is written there.
      if (!found)
      {
        // Create NULL entry
        if (node.dataOffset==0)
        {
          node.dataOffset = logicalOffset;
          node.buffered = true;
          updateNode(node);
        }
        else
        {
          // The tail is rewritten whole at its own offset; its string is unchanged, so the record
          // keeps its length and does not overrun the record after it.
          node_d.nextNodeOffset = logicalOffset;
          addNode_D(node_d);
        }

        // Add entry
        Node_D newNode_D = new Node_D();
        newNode_D.nodeOffset = logicalOffset;
        newNode_D.dataElement = origWord;
        newNode_D.nextNodeOffset = 0;
        addNode_D(newNode_D);

        // Get and write new logical offset
        logicalOffset = (int)jdx.getFilePointer()-baseOffset;
        writeOffset();
      }
    }
    catch(IOException i)
    {
    	i.printStackTrace();
    	Messages.error(i);
    }

    // Returns true whether the word was added, was already present or hit a logged I/O error.
    return true;
  }
  

  // Search functions
  // Search for an exact match, via non-soundex format.
  // Returns TRUE on an exact match, otherwise FALSE with possible suggestions in 'suggestions'.
  // properNounFlag = TRUE          / suggestions get an upper case first letter
  // proSubFlag     = TRUE          / suggestions are given in upper case
  public final boolean search(String original,Suggestions suggestions,boolean properNounFlag,boolean proSubFlag) throws IOException
  {
	// Known typos are checked first, by exact case; a hit gives one suggestion and reports the
	// word as wrong without touching the index.
	String suggest = (String)mistakeHash.get(original);
	if ( suggest != null) 
	{
		if (properNounFlag)
			suggest =  JSpellWordBundle.getProper(suggest);
				
		suggestions.clear(1);
		if (proSubFlag)
			suggestions.getSuggestions()[0] = suggest.toUpperCase();
		else
			suggestions.getSuggestions()[0] = suggest;
				
		return false;
	}
	
	// block list
	String searchKey = original.toLowerCase();
    // Block-list keys are matched in lower case. A non-empty replacement is offered in the
    // requested case; a null or empty one yields asterisks as long as the input, e.g. four for a
    // four-letter word.
    if ( blockList.containsKey(searchKey))
    {
    		suggestions.clear(1);
			String replacement = (String)blockList.get(searchKey);
			if (replacement != null && !replacement.equals(""))
			{
					if (proSubFlag)
						suggestions.getSuggestions()[0] = replacement.toUpperCase();
					else if (properNounFlag)
						suggestions.getSuggestions()[0] = JSpellWordBundle.getUpper_FirstCharOnly(replacement);
					else	
						suggestions.getSuggestions()[0] = replacement;
			}
			else	
			{
				StringBuffer sb = new StringBuffer();
				for (int i=0; i < original.length(); i++)
					sb.append('*');
				suggestions.getSuggestions()[0] = sb.toString();
			}
			return false;
    }
	
	  boolean isProper = JSpellWordBundle.isProper(original);

    String soundexCode = Phonetics.soundex(original,indexLanguage,0);

    int i;

    suggestions.getCount();

    // Fills the suggestions array with close candidates as well as reporting an exact match.
    boolean found = search(soundexCode,original,suggestions.getSuggestions());

    // An exact hit passes unless a case rule rejects it: with proSubFlag only an all-uppercase
    // original passes and otherwise its uppercase form is the one suggestion; with properNounFlag
    // the original must also satisfy JSpellWordBundle.isProper.
    if (found)
    {
    	if (proSubFlag)
    	{
			if (original.equals(original.toUpperCase()))
		    	return true;
	
			suggestions.clear(1);
			suggestions.getSuggestions()[0] = original.toUpperCase();
			return false;
    	}
        else if (!properNounFlag)
          return true;
        else if (properNounFlag && isProper)
          return true;
    }

   String upperFirst = JSpellWordBundle.getUpper_FirstCharOnly(original);
   
   // Only a found word that failed the isProper test under properNounFlag reaches here; its
   // getUpper_FirstCharOnly form becomes the sole suggestion.
   if (found && properNounFlag && !isProper)
   {
     suggestions.clear(1);
	if (proSubFlag)
	{
     	suggestions.getSuggestions()[0] = upperFirst.toUpperCase();
	}
	else
	{
     	suggestions.getSuggestions()[0] = upperFirst;
	}
     
     return false;
   }
	
   // From here the word is not in the index, and case-only differences are checked against the
   // suggestions. Each scan stops at the first null slot, so suggestions must be packed from index
   // 0.
   if (!proSubFlag)
	{
	    // Forced pass
	    if (isProper)
	    {
		      // A word isProper accepts passes if any suggestion equals it ignoring case.
		      for (i=0;i<suggestions.getSuggestions().length && suggestions.getSuggestions()[i]!=null;i++)
				if (suggestions.getSuggestions()[i].toUpperCase().equals(original.toUpperCase()))
					return true;
	    }
	
	    for (i=0;i<suggestions.getSuggestions().length && suggestions.getSuggestions()[i]!=null;i++)
		if (suggestions.getSuggestions()[i].equals(upperFirst))
		{
			suggestions.clear(1);
			suggestions.getSuggestions()[0] = upperFirst;
			return false;
		}
	}
	else
	{
	    // Forced pass
	    for (i=0;i<suggestions.getSuggestions().length && suggestions.getSuggestions()[i]!=null;i++)
			if (suggestions.getSuggestions()[i].toUpperCase().equals(original.toUpperCase()))
			{
		   		suggestions.clear(1);
		    	suggestions.getSuggestions()[0] = original.toUpperCase();
		    	return false;
			}
	}
	    
   // English gets a possible article_word compound before the case pass; French may accept the
   // word through the part after an elision; other languages get only the case pass.
   String lowerFirst = JSpellWordBundle.getLower_FirstCharOnly(original);

   // English language specific search functionality
   if (indexLanguage.equals("en"))
   {      
      // Adds an "article_word" compound to the suggestions when possible
      englishChecks(properNounFlag,lowerFirst,soundexCode,suggestions);
   }
   else if (indexLanguage.equals("fr"))
   {
      // France specific suggestions
      if (frenchChecks(properNounFlag,lowerFirst,soundexCode,suggestions,proSubFlag))
      {
        // A true result means the part after the elision was accepted; the capital is still
        // required when properNounFlag is set and isProper rejects the original.
        if (properNounFlag && !isProper)
        {
          suggestions.clear(1);
    
	  if (proSubFlag)
	    suggestions.getSuggestions()[0] = upperFirst.toUpperCase();
	  else
            suggestions.getSuggestions()[0] = upperFirst;
          
          return false;
        }
        return true;
      }
      else
      {
      	// When the elision rule applied, frenchChecks has already put the elision back on its
      	// suggestions, so only case is adjusted here.
      	upperCaseSuggestions(original, properNounFlag, proSubFlag, suggestions.getSuggestions());
        return false;  
      }
   }

   upperCaseSuggestions(original, properNounFlag, proSubFlag, suggestions.getSuggestions());

   return false;
	
  }
  

  /**
   * Applies one case rule to every suggestion up to the first null: all uppercase for proSubFlag
   * or an all-uppercase original (for input HELO a suggestion hello becomes HELLO), otherwise a
   * capitalized first letter under properNounFlag; with none of these, suggestions are left alone.
   */
  protected void upperCaseSuggestions(String original, boolean properNounFlag, boolean proSubFlag, String[] suggestions)
  {
    if (proSubFlag)
    {
      for (int i=0;i<suggestions.length && suggestions[i]!=null;i++)
      {
      	suggestions[i] = suggestions[i].toUpperCase();			
      }
    }
    else if (original.equals(original.toUpperCase()))
    {
      for (int i=0;i<suggestions.length && suggestions[i]!=null;i++)
      	suggestions[i] = suggestions[i].toUpperCase();			
    }
    else if (properNounFlag)
    {
      // charAt(0) needs each non-null suggestion to be non-empty.
      for (int i=0;i<suggestions.length && suggestions[i]!=null;i++)
      	suggestions[i] = (new StringBuffer()).append(Character.toUpperCase(suggestions[i].charAt(0))).append(suggestions[i].substring(1)).toString();
    }
  }
    


  /**
   * Handles French elision such as l'arbre or qu'il: the part after the apostrophe goes back
   * through the public search, so the typo table, block list and case rules apply to it again.
   */
  protected boolean frenchChecks(boolean properNounFlag,String lowerFirst,String soundexCode,Suggestions suggestions,boolean proNoun)
  {
    // Check for French Apostrophe
    int apostrophePos = lowerFirst.indexOf('\'');

    // Single-letter elisions l, c, m, s, t, n, d and j need the apostrophe at index 1, and qu
    // needs it at index 2.
    if ((apostrophePos==1 && "lcmstndj".indexOf(lowerFirst.charAt(0))!=-1) || (apostrophePos==2 && lowerFirst.indexOf("qu")==0))
    {
      String partialword = lowerFirst.substring(apostrophePos+1);

      // The remainder must have at least two characters, so l'a falls through to false.
      if (partialword.length() > 1)
      {
	soundexCode = Phonetics.soundex(partialword,"fr",0);

	try
	{
	    //Note that the search function is being recursed upon here!
          if (!search(partialword,suggestions,false,proNoun))
          {
          // On a miss the elision is put back in front of each suggestion; for input l'arbe a
          // suggestion arbre becomes l'arbre.
          for (int i=0;i<suggestions.getSuggestions().length && suggestions.getSuggestions()[i]!=null;i++)
	    suggestions.getSuggestions()[i] = (new StringBuffer()).append(lowerFirst.substring(0,apostrophePos)).append('\'').append(suggestions.getSuggestions()[i]).toString();

            return false;
          }
          else
            return true;
	}
	catch (Exception e)
	{
		// An exception from the recursive search is only printed, and the method then reports
		// false.
		e.printStackTrace();
	}
      }
    }
    return false;
  }


   // English language specific search functionality: splits a leading
   // article off the word and suggests the "article_word" compound
  protected boolean englishChecks(boolean properNounFlag,String lowerFirst,String soundexCode,Suggestions suggestions) throws IOException
  {
    int i;
          
    // Scratch array for an existence check; the search below runs with getSuggestions false, so it
    // receives no candidates.
    String[] dummy = new String[suggestions.getSuggestions().length];

    // Articles are tried in table order, so their is tested before the, and and before an and a;
    // the first article that is an exact prefix decides the result whether or not its remainder is
    // a word.
    for (i=0;i<articles.length;i++)
    {
      int articleLen = articles[i].length();

      // Besides the first-character match, the word must be longer than the article so a remainder
      // of at least one character exists.
      if (((int)articles[i].charAt(0))==((int)lowerFirst.charAt(0)) && lowerFirst.length()>articleLen)
      {
        String articleTest = lowerFirst.substring(0,articleLen);

        if (articleTest.equals(articles[i]))
        {
          // For thecat, their and that fail the prefix test, the matches, and cat is looked up
          // under its own soundex code; if present, the_cat is offered.
          String possibleCompound = lowerFirst.substring(articleLen).toLowerCase();

          soundexCode = Phonetics.soundex(possibleCompound,indexLanguage,0);

          if (search(soundexCode,possibleCompound,dummy,false))
          {
            String[] newSuggList;
            
            // With no suggestions the list becomes just the compound; otherwise the compound takes
            // slot 1, the old entries from slot 1 on move down one place and the last drops off,
            // keeping the array length.
            if (suggestions.getSuggestions()[0]==null)
              newSuggList = new String[1];
            else
              newSuggList = new String[suggestions.getSuggestions().length];
            
            if (suggestions.getSuggestions()[0]!=null)
            {
              newSuggList[0] = suggestions.getSuggestions()[0];

              if (properNounFlag)
                  newSuggList[1] = JSpellWordBundle.getProper((new StringBuffer()).append(articleTest).append("_").append(possibleCompound).toString());
              else
                  newSuggList[1] = (new StringBuffer()).append(articleTest).append("_").append(possibleCompound).toString();

              for (int j=2;j<newSuggList.length;j++)
                newSuggList[j] = suggestions.getSuggestions()[j-1];
            }
            else
            {
              if (properNounFlag)
                  newSuggList[0] = JSpellWordBundle.getProper((new StringBuffer()).append(articleTest).append("_").append(possibleCompound).toString());
              else
                  newSuggList[0] = (new StringBuffer()).append(articleTest).append("_").append(possibleCompound).toString();
            }

            // The array is replaced rather than filled in place, so callers must fetch it again
            // through getSuggestions.
            suggestions.setSuggestions(newSuggList);
            return true;
          }
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Same lookup, always collecting suggestions.
   */
  public boolean search(String soundex,String original,String[] suggestions) throws IOException
  {
    return search(soundex,original,suggestions,true);
  }

  /**
   * Low-level lookup by soundex code. The first letter selects a root child, then digits descend
   * as far as the tree has children, so a code whose tail is not stored falls back to the deepest
   * stored prefix and its word list. Returns true only on an exact, case-sensitive match in that
   * list.
   */
  public boolean search(String soundex,String original,String[] suggestions,boolean getSuggestions) throws IOException
  {
    char curchar = soundex.charAt(0);
    int charval = curchar-'A';
    int index = 1;
    Node_D dataNode;
    Node_S phonNode;
    boolean foundFlag = false;

    try
    {
      if (root.child[charval]==0)
        return false;

      phonNode = readNode(root.child[charval]);

      // For code B205 with no child at slot 5 under B20, the word list of node B20 is used.
      while (index<soundex.length() && phonNode.child[soundex.charAt(index)-'0']!=0)
      {
        phonNode = readNode( phonNode.child[soundex.charAt(index)-'0'] );
        index++;
      }

      // A node with no words gives false and leaves the suggestions array untouched.
      if (phonNode.dataOffset == 0)
        return false;
      else
      {
        int found = 0;
        dataNode = getNode_D(phonNode.dataOffset);

        // A match at the head of the list returns with no suggestions collected.
        if (dataNode.dataElement.equals(original))
          foundFlag = true;
        else if (getSuggestions)
        {
          OrderedArrayList orderedSuggestions = new OrderedArrayList();

          int len = original.length();
          // less specific for more than five character strings
          double eqscore;
          // Candidates must score at least this Phonetics.eqscore threshold: 0.3 for inputs up to
          // five characters, 0.4 for longer ones, so a seven-letter word needs 0.4.
          if (len > 5)
            eqscore = 0.4;
          else
            eqscore = 0.3;

          double score = Phonetics.eqscore(dataNode.dataElement,original,accents);
          if (score >= eqscore)
          {
            orderedSuggestions.addElement(new ScoredSuggestion(dataNode.dataElement,score));
            found++;
          }

          // Scanning stops at an exact match, but candidates gathered before it are still copied
          // out.
          while (dataNode.nextNodeOffset!=0 && !foundFlag)
          {
            dataNode = getNode_D(dataNode.nextNodeOffset);
            if (dataNode.dataElement.equals(original))
              foundFlag = true;
            else
            {
              score = Phonetics.eqscore(dataNode.dataElement,original,accents);
              if (score >= eqscore)
              {
                orderedSuggestions.addElement(new ScoredSuggestion(dataNode.dataElement,score));
                found++;
              }
            }	
          }
      
	  Iterator e = orderedSuggestions.iterator();
	  ScoredSuggestion s;

          // Copies in the order the ordered list iterates, up to the array's length; slots past
          // the copied ones keep whatever they held.
          for (int i=0;e.hasNext() && i<suggestions.length;)
	  {
	      s = (ScoredSuggestion)e.next();
	      suggestions[i++] = s.getSuggestion();
	      s = null;
	  }

	  orderedSuggestions = null;
        }
	else
	{
          // Existence-only mode just walks the list for an exact match.
          while (dataNode.nextNodeOffset!=0 && !foundFlag)
          {
            dataNode = getNode_D(dataNode.nextNodeOffset);
            if (dataNode.dataElement.equals(original))
              foundFlag = true;
          }
	}

      }
    }
    catch (ArrayIndexOutOfBoundsException aiob)
    {
      // A code character whose index falls outside a child array is caught here and reported as
      // not found.
      foundFlag = false;
    }

    return foundFlag;
  }

  /**
   * Writes one child pointer in place: slot charval of a record lies at
   * baseOffset+nodeOffset+4*charval, so slot 2 of the root is file byte 25.
   */
  private final boolean updateNode(Node_R node,int charval)
  {
    try
    {
      jdx.seek(baseOffset+node.nodeOffset+charval*4);
      jdx.writeInt(node.child[charval]);
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }

    return true;
  }

  /**
   * Rewrites the first ten child ints of the root record at its offset.
   */
  private final boolean updateNode(Node_R node)
  {
    try
    {
      jdx.seek(baseOffset+node.nodeOffset);

      for(int i=0;i<10;i++)
        jdx.writeInt(node.child[i]);
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }
    return true;
  }

  /**
   * Same single-slot write for a tree record; its dataOffset, 40 bytes into the record, is
   * untouched.
   */
  private final boolean updateNode(Node_S node,int charval)
  {
    try
    {
      jdx.seek(baseOffset+node.nodeOffset+charval*4);
      jdx.writeInt(node.child[charval]);
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }

    return true;
  }

  /**
   * Writes the whole 44-byte tree record: ten child ints, then dataOffset at byte 40 of the
   * record.
   */
  private final boolean updateNode(Node_S node)
  {
    try
    {
      jdx.seek(baseOffset+node.nodeOffset);

      for(int i=0;i<10;i++)
        jdx.writeInt(node.child[i]);

      jdx.writeInt(node.dataOffset);
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }

    return true;
  }

  /**
   * Appends an empty 44-byte tree record, 40 zero bytes for the children plus a zero dataOffset.
   * Callers pass the current logicalOffset, so the record lands at the end of the file, and the
   * new free offset is saved at once.
   */
  private final boolean newNode(int offset)
  {
    try
    {
      jdx.seek(baseOffset+offset);
      jdx.write(nullNode);
      jdx.writeInt(0);

      logicalOffset+=(44);

      writeOffset();
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }

    return true;
  }

  Node_R root;

  /**
   * Returns the cached record for the offset, reading ten child ints and the dataOffset from disk
   * on first use. The same object comes back each time, which lets add set a child pointer on it
   * and write only that slot.
   */
  private final Node_S readNode(int offset)
  {
    Node_S resultNode;

    if (nodeBuffer.containsKey(new Integer(offset)))
      resultNode = (Node_S)nodeBuffer.get(new Integer(offset));
    else
    {
      resultNode = new Node_S();

      try
      {
        jdx.seek(baseOffset+offset);

        for(int i=0;i<10;i++)
          resultNode.child[i] = jdx.readInt();

        resultNode.dataOffset = jdx.readInt();
        resultNode.nodeOffset = offset;
      }
      catch (IOException e)
      {
      	e.printStackTrace();
      	Messages.error(e);
      }

      nodeBuffer.put(new Integer(offset),resultNode);
    }

    return resultNode;
  }

  /**
   * Saves logicalOffset in the header int just before baseOffset, so a reopened index appends
   * after the existing records.
   */
  private final void writeOffset()
  {
    try
    {
      jdx.seek(baseOffset-4);
      jdx.writeInt(logicalOffset);
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    	Messages.error(e);
    }
  }

  /**
   * Lower-case word to replacement map from the dictionary manager, set at the end of the
   * constructor.
   */
  private HashMap blockList;

  // English articles used to create an "article + noun" pair, when the noun is not
  // otherwise in the dictionary.
  static String articles[] = {"because","and","their","about","with","that","the","for","an","of","in","to","it","is","a"};
  /**
   * Each pair maps a misspelling or run-together phrase to its correction, with an underscore in
   * most multi-word corrections; the table is read only to build mistakeHash.
   */
  static String mistakes[][] = {
  	{"abouta", "about a"},
	{"aboutit","about_it"},
	{"aboutthe", "about_the"},
	{"accordingto", "according_to"},
	{"acn", "can"},
	{"addtional", "additional"},
	{"adn", "and"},
	{"afterthe", "after_the"},
	{"ahppen", "happen"},
	{"ahve", "have"},
	{"almots", "almost"},
	{"alot", "a_lot"},
	{"alwasy", "always"},
	{"alwats", "always"},
	{"alway", "always"},
	{"amde", "made"},
	{"Ameria", "America"},
	{"amke", "make"},
	{"amkes", "makes"},
	{"anbd", "and"},
	{"andone", "and_one"},
	{"andthe", "and_the"},
	{"anothe", "another"},
	{"approrpiate", "appropriate"},
	{"approrpriate", "appropriate"},
	{"asdvertising", "advertising"},
	{"asthe", "as_the"},
	{"atthe", "at_the"},
	{"availalbe", "available"},
	{"baout", "about"},
	{"bcak", "back"},
	{"becausea", "because_a"},
	{"becauseof", "because_of"},
	{"becausethe", "because_the"},
	{"becauseyou", "because_you"},
	{"boxs", "boxes"},
	{"butthe", "but_the"},
	{"bve", "be"},
	{"calulated", "calculated"},
	{"catagory", "category"},
	{"chaneg", "change"},
	{"chanegs", "changes"},
	{"comany", "company"},
	{"commadn", "command"},
	{"comntain", "contain"},
	{"conected", "connected"},
	{"coudl", "could"},
	{"coudln't", "couldn't"},
	{"coudn't", "couldn't"},
	{"couldthe", "could_the"},
	{"cutsomer", "customer"},
	{"cutsomers", "customers"},
	{"cxan", "can"},
	{"deptartment", "department"},
	{"diaplay", "display"},
	{"difefrent", "different"},
	{"directer", "director"},
	{"dispaly", "display"},
	{"docuemnt", "document"},
	{"documetn", "document"},
	{"doens't", "doesn't"},
	{"doign", "doing"},
	{"efel", "feel"},
	{"ehr", "her"},
	{"enought", "enough"},
	{"esle", "else"},
	{"exchagne", "exchange"},
	{"exchagnes", "exchanges"},
	{"exhcange", "exchange"},
	{"exhcanges", "exchanges"},
	{"eyt", "yet"},
	{"fidn", "find"},
	{"finalyl", "finally"},
	{"firts", "first"},
	{"follwo", "follow"},
	{"fora", "for_a"},
	{"forthe", "for_the"},
	{"foudn", "found"},
	{"foward", "forward"},
	{"fowards", "forwards"},
	{"fromthe", "from_the"},
	{"furneral", "funeral"},
	{"gettin", "getting"},
	{"goign", "going"},
	{"hadbeen", "had_been"},
	{"hasbeen", "has_been"},
	{"havebeen", "have_been"},
	{"hearign", "hearing"},
	{"hesaid", "he_said"},
	{"hewas", "he_was"},
	{"hge", "he"},
	{"hismelf", "himself"},
	{"hte", "the"},
	{"htere", "there"},
	{"htese", "these"},
	{"htey", "they"},
	{"hting", "thing"},
	{"htink", "think"},
	{"htis", "this"},
	{"hwich", "which"},
	{"ihs", "his"},
	{"indecate", "indicate"},
	{"indenpendence", "independence"},
	{"indenpendent", "independent"},
	{"infomation", "information"},
	{"insted", "instead"},
	{"inteh", "in_the"},
	{"interum", "interim"},
	{"inthe", "in_the"},
	{"inwhich", "in_which"},
	{"isthe", "is_the"},
	{"itis", "it_is"},
	{"ititial", "initial"},
	{"itnerest", "interest"},
	{"itneresting", "interesting"},
	{"itnerests", "interests"},
	{"itwas", "it_was"},
	{"iwll", "will"},
	{"iwth", "with"},
	{"jugment", "judgment"},
	{"knowlege", "knowledge"},
	{"lastyear", "last_year"},
	{"learnign", "learning"},
	{"libary", "library"},
	{"liek", "like"},
	{"loev", "love"},
	{"lookign", "looking"},
	{"morgage", "mortgage"},
	{"mroe", "more"},
	{"mysefl", "myself"},
	{"myu", "my"},
	{"negotiaing", "negotiating"},
	{"nkow", "know"},
	{"nothign", "nothing"},
	{"ofits", "of_its"},
	{"ofthe", "of_the"},
	{"oging", "going"},
	{"omre", "more"},
	{"oneof", "one_of"},
	{"onepoint", "one_point"},
	{"onthe", "on_the"},
	{"oppotunities", "opportunities"},
	{"oppotunity", "opportunity"},
	{"outof", "out_of"},
	{"overthe", "over_the"},
	{"owrk", "work"},
	{"owuld", "would"},
	{"partof", "part_of"},
	{"paymetn", "payment"},
	{"paymetns", "payments"},
	{"peolpe", "people"},
	{"percentof", "percent_of"},
	{"percentto", "percent_to"},
	{"perhasp", "perhaps"},
	{"pleasent", "pleasant"},
	{"postition", "position"},
	{"presance", "presence"},
	{"ptogress", "progress"},
	{"puting", "putting"},
	{"quater", "quarter"},
	{"quaters", "quarters"},
	{"quesion", "question"},
	{"quesions", "questions"},
	{"questiosn", "questions"},
	{"quetion", "question"},
	{"quetions", "questions"},
	{"realyl", "really"},
	{"reconize", "recognize"},
	{"remeber", "remember"},
	{"reommend", "recommend"},
	{"resorces", "resources"},
	{"reult", "result"},
	{"rwite", "write"},
	{"saidhe", "said_he"},
	{"saidit", "said_it"},
	{"saidthat", "said_that"},
	{"saidthe", "said_the"},
	{"sercumstances", "circumstances"},
	{"shesaid", "she_said"},
	{"shoudl", "should"},
	{"shoudln't", "shouldn't"},
	{"showinf", "showing"},
	{"somethign", "something"},
	{"soudn", "sound"},
	{"soudns", "sounds"},
	{"stopry", "story"},
	{"strentgh", "strength"},
	{"struggel", "struggle"},
	{"strugle", "struggle"},
	{"suprise", "surprise"},
	{"suprised", "surprised"},
	{"swiming", "swimming"},
	{"talkign", "talking"},
	{"tghe", "the"},
	{"tghis", "this"},
	{"thansk", "thanks"},
	{"thatthe", "that_the"},
	{"thecompany", "the_company"},
	{"thefirst", "the_first"},
	{"thegovernment", "the_government"},
	{"thenew", "the_new"},
	{"thesame", "the_same"},
	{"thetwo", "the_two"},
	{"thgat", "that"},
	{"thge", "the"},
	{"thigsn", "things"},
	{"thisyear", "this_year"},
	{"tje", "the"},
	{"tjhe", "the"},
	{"tothe", "to_the"},
	{"towrad", "toward"},
	{"transfered", "transferred"},
	{"tryed", "tried"},
	{"tthe", "the"},
	{"udnerstand", "understand"},
	{"unessecery", "unnecessary"},
	{"UnitedStates", "United_States"},
	{"usualyl", "usually"},
	{"watn", "want"},
	{"willbe", "will_be"},
	{"witha", "with_a"},
	{"withe", "with"},
	{"withthe", "with_the"},
	{"wokr", "work"},
	{"woudl", "would"},
	{"woudln't", "wouldn't"},
	{"wouldbe", "would_be"},
	{"ytou", "you"}
};
	
  /**
   * Built once when the class loads and shared by every instance, so search consults these entries
   * whatever the index language.
   */
  protected static HashMap mistakeHash = new HashMap();
  static {
	for(int i=0; i < mistakes.length; i++) 
	{
		mistakeHash.put(mistakes[i][0], mistakes[i][1]); 
		// The getProper form of each key and value is added too, because the lookup in search
		// matches case exactly.
		mistakeHash.put(JSpellWordBundle.getProper(mistakes[i][0]), JSpellWordBundle.getProper(mistakes[i][1]));
	}
  }
}
