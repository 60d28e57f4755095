package com.solviren;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a private class that defines methods
 * to encrypt / decrypt and shuffle String objects.
 * This is NOT a part of the public API therefore, we suggest that
 * you do not use this class.
 */

class MQRandomShuffleEncryptor {

    /* The base of printable ascii characters to shuffle */
    private static final String ENIGMA_BASE = "~1Xp}826cVy$Y7%5:oWx9&I.u4]*EFKq)fr/ag@hsd+^>L0PjA<|?`Si3U=BNMCvQHz(;# -,'kJtwn!DR_e{TZObmGl[\"";
    private static final int    ENIGMA_BASE_SIZE = ENIGMA_BASE.length();
    private static final int [] INDEX_BASE = {4, 6, 0, 3, 2, 1, 7, 5};
    private static final int    INDEX_BASE_SIZE = INDEX_BASE.length;

    /* A constant mask used to generate keys which is guaranteed
    to generate a 8-character long encryption key
    for any given time in milliseconds */
    private static final long KEY_MASK = 2836585L;

    /* The size of the key in bytes */
    private static final int KEY_SIZE_IN_BYTES = 8;
    private static final int HALF_KEY_SIZE = KEY_SIZE_IN_BYTES / 2;


    public static void shuffle(List plist, MQRandom prand) {
        int first = 0;
        int last  = plist.size();

        if (first == last)
            return;

        for (int i = first+1 ; i != last ; i++) {
            Object currentObject = plist.get(i);
            int    swapIndex = prand.nextInt(i-first+1);
            Object swapObject = plist.get(swapIndex);

            plist.set(i,swapObject);
            plist.set(swapIndex,currentObject);
        }
    }

    public static synchronized String encrypt(String pPhrase) throws MQException {
        return encrypt(pPhrase,true);
    }

    public static synchronized String encrypt(String pPhrase, boolean pURLEncode) throws MQException {

        try {

            if (pPhrase.length()==0)
                return pPhrase;

            //store the length of the input phrase to a more compact variable
            int size = pPhrase.length();

            //create an empty buffer to hold the encrypted data
            StringBuffer encrypted = new StringBuffer(size+KEY_SIZE_IN_BYTES);

            //get the current time in milliseconds
            long currentTime = System.currentTimeMillis();

            //reduce the value of currentTime so it's can fit into an 8-character string
            currentTime %= 1000000000L;

            //create the encryption mask from KEY_MASK and the phrase length
            long mask = (KEY_MASK | ((pPhrase.length() % 255) << 24));

            //encrypt the encryption key (i.e., currentTime) with the encryption mask
            String key = encryptKey(mask,currentTime);

            //create a random number generator seeded with the key


            MQRandom rand = new MQRandom(currentTime);


            //fill an array list from the base of ascii chars
            List enigmaList = new ArrayList(ENIGMA_BASE_SIZE);
            for (int i=0; i<ENIGMA_BASE_SIZE; i++)
                enigmaList.add(new Character(ENIGMA_BASE.charAt(i)));

            //shuffle the base array, using the seeded random number generator
            shuffle(enigmaList,rand);

            //populate an enigma string buffer with the shuffled base characters
            StringBuffer enigmaBuffer = new StringBuffer(ENIGMA_BASE_SIZE);
            for (int i=0; i<ENIGMA_BASE_SIZE; i++)
                enigmaBuffer.append(((Character)enigmaList.get(i)).charValue());

            //convert the enigma string buffer into a string
            String enigma = enigmaBuffer.toString();

            //loop through the plain text
            for (int i=0; i<size; i++) {

                //get the i'th character of the non-encrypted string and cast it as a char
                char currentLetter = pPhrase.charAt(i);

                char letter=0;

                //if the current letter in the pPhrase string is an ascii printable character
                if ((currentLetter>=32) && (currentLetter<=126)) {
                    //get the current letter's ascii value
                    int ascii = (int)currentLetter;
                    //get some random number between 0 and the base size
                    int offset = rand.nextInt(ENIGMA_BASE_SIZE);
                    //calculate the new char by adding the current char ascii value with the random number
                    //and take the modulus of the calculated value
                    letter = enigma.charAt((ascii+offset) % ENIGMA_BASE_SIZE);
                }
                //Otherwise, non-printable ascii character are not effected
                else
                    letter = currentLetter;

                //append the character to the end result
                encrypted.append(letter);
            }

            encrypted.reverse();

            //construct the result = [first half of scrambled key] + [encrypted phrase] + [second half of scrambled key]
            encrypted = new StringBuffer(key.substring(0,HALF_KEY_SIZE) + encrypted.toString());
            encrypted.append(key.substring(key.length()-HALF_KEY_SIZE,key.length()));

            //URL-encode the phrase only if the option is on
            if (pURLEncode) {
                URLStringTokenizer URLFmt = new URLStringTokenizer();
                return URLFmt.urlEncode(encrypted.toString(),',');
            }
            else
                return encrypted.toString();
        }
        catch (Exception e) {
            throw new MQException(e.getMessage());
        }
    }

    public static synchronized String decrypt(String pEncodedPhrase) throws MQException {
        return decrypt(pEncodedPhrase,true);
    }

    public static synchronized String decrypt(String pEncodedPhrase, boolean pURLDecode) throws MQException {

        try {

            if (pEncodedPhrase.length()==0)
                return pEncodedPhrase;

            String newphrase;
            String phrase = new String(pEncodedPhrase);

            if (pURLDecode) {
                URLStringTokenizer urlFmt = new URLStringTokenizer();

                phrase = urlFmt.urlDecode(phrase);

                if (phrase.charAt(phrase.length()-1)==',') {
                    StringBuffer tmp = new StringBuffer(phrase);
                    tmp.deleteCharAt(tmp.length()-1);
                    newphrase = new String(tmp);
                }
                else
                    newphrase = new String(phrase);
            }
            else
                newphrase = new String(phrase);

            //store the length of the input phrase to a more compact variable
            int size = newphrase.length();

            //create an empty buffer to hold the decrypted data
            StringBuffer decrypted = new StringBuffer(size);

            //get the extracted encryption key (i.e., currentTime)
            long key = extractDecryptedKey(newphrase);

            //create a random number generator seeded with the key
            MQRandom rand = new MQRandom(key);

            //fill an array list from the base of ascii chars
            List enigmaList = new ArrayList(ENIGMA_BASE_SIZE);
            for (int i=0; i<ENIGMA_BASE_SIZE; i++)
                enigmaList.add(new Character(ENIGMA_BASE.charAt(i)));

            //shuffle the base array, using the seeded random number generator
            shuffle(enigmaList,rand);

            //populate an enigma string buffer with the shuffled base characters
            StringBuffer enigmaBuffer = new StringBuffer(ENIGMA_BASE_SIZE);
            for (int i=0; i<ENIGMA_BASE_SIZE; i++)
                enigmaBuffer.append(((Character)enigmaList.get(i)).charValue());

            //convert the enigma string buffer into a string
            String enigma = enigmaBuffer.toString();

            String thePhrase = new String(newphrase.substring(HALF_KEY_SIZE,size-HALF_KEY_SIZE));
            int phraseSize = thePhrase.length();

            //loop through the cipher text
            int letter=0;
            for (int i=phraseSize-1; i>=0; i--) {

                //get the i'th character of the encrypted string
                char currentLetter = thePhrase.charAt(i);

                //if the current letter in the pPhrase string is an ascii printable character
                if ((currentLetter>=32) && (currentLetter<=126)) {
                    //get some random number between 0 and the base size
                    int offset = rand.nextInt(ENIGMA_BASE_SIZE);
                    //recover the original char by subtracting the random offset used
                    //when it was encrypted from its position in the enigma string
                    letter = enigma.indexOf(currentLetter)-offset;
                    letter = letter < 0 ? letter + ENIGMA_BASE_SIZE : letter;
                    letter = letter < 32 ? letter + ENIGMA_BASE_SIZE : letter;
                }
                //Otherwise, non-printable ascii character are not effected
                else {
                    letter = currentLetter;
                }

                //append the character to the end result
                decrypted.append((char)letter);
            }

            return decrypted.toString();
        }
        catch (Throwable ex) {
            throw new MQException(ex.getMessage());
        }
    }

    /**
     * Encrypt a key with a mask and scramble the result
     * (encrypted key)
     *
     * @param pMask The mask to apply to the key
     * @param pKey  The key to be encrypted
     * @return      The key encrypted with the mask
     */
    private static synchronized String encryptKey (long pMask, long pKey) {
        //encrypt pKey with pMask
        pKey = ((pKey ^ pMask) & 0xFFFFFFFFL);
        //encrypt the key
        StringBuffer encryptedKey = new StringBuffer(KEY_SIZE_IN_BYTES);

        //convert the key into a string
        String hexBuffer = Long.toHexString(pKey);

        //add the necessary 0's buffer to get to the correct key size (i.e., 8 characters)
        int lengthDiff = KEY_SIZE_IN_BYTES-hexBuffer.length();
        for (int i=0; i<lengthDiff; i++)
            encryptedKey.append("0");

        //append the hex digits of the key
        encryptedKey.append(hexBuffer);

        //scramble the key
        return scrambleKey(encryptedKey.toString());
    }

    /**
     * Descrambles pPhrase and extracts the encryption key
     * which was used to encrypt the string
     * @param pPhrase The string from which the encryption key will be extracted
     * @return        The extracted encryption key
     */
    private static synchronized long extractDecryptedKey(String pPhrase) {

        int size = pPhrase.length();

        //Get the original scrambled key
        StringBuffer key = new StringBuffer(pPhrase.substring(0,HALF_KEY_SIZE));
        key.append(pPhrase.substring(size-HALF_KEY_SIZE,size));

        //descramble the key
        String descrambledKey = descrambleKey(key.toString());
            //convert the key into a long
      	long maskedKey = Long.parseLong(descrambledKey,16) & 0xFFFFFFFFL;

        //calculate the mask
        int phraseSize = pPhrase.length()-KEY_SIZE_IN_BYTES;
        long mask = (KEY_MASK | ((phraseSize % 255) << 24));

        //decrypt the key
        return maskedKey ^ mask;
    }

    /**
     * Scramble (shuffle) the key
     * @param  pKey The key to be scrambled
     * @return      The scrambled key
     */
    private static synchronized String scrambleKey(String pKey) {
        List indices = scrambleIndices(pKey);
        int keySize = pKey.length();

        StringBuffer scrambledKey = new StringBuffer(keySize);

        for (int i=0; i<keySize; i++) {
            Integer index = (Integer)indices.get(i);
            scrambledKey.append(pKey.charAt(index.intValue()));
        }

        return scrambledKey.toString();
    }

    /**
     * Descramble (unshuffle) the key
     * @param  pKey The key to be descrambled
     * @return      The descrambled key
     */
    private static synchronized String descrambleKey(String pKey) {
        List indices = scrambleIndices(pKey);
        StringBuffer descrambledKey = new StringBuffer(pKey);
        int keySize = descrambledKey.length();

        for (int i=0; i<keySize; i++) {
            Integer index = (Integer)indices.get(i);
            descrambledKey.setCharAt(index.intValue(),pKey.charAt(i));
        }

        return descrambledKey.toString();
    }

    /**
     * Return a list of shuffled indices, seeded
     * by a value taken from the key
     *
     * @param pKey The key which will be used to seed the random
     *             number generator
     * @return     The list of sufled indices
     */
    private static synchronized List scrambleIndices(String pKey) {
        int keySum = 0;

        int keySize = pKey.length();

        //calculate the sum of the ascii values in the key
        for (int i=0; i<keySize; i++)
            keySum += pKey.charAt(i);
        //create a seeded random number generator
        MQRandom rand = new MQRandom(keySum);
        //create a list of key indices
        List indices = new ArrayList(INDEX_BASE_SIZE);
        for (int i=0; i<INDEX_BASE_SIZE; i++)
            indices.add(new Integer(INDEX_BASE[i]));

        //shuffle the key indices
        shuffle(indices,rand);
        return indices;
    }

}
