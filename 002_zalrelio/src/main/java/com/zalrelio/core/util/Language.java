/*
 * Pairs a language code with a country code and builds a display description once, in the
 * constructor, by looking up the language name in a three-entry table; for example "fr" with "CA"
 * gives "French (CA)".
 */
package com.zalrelio.core.util;

public class Language
{
   private String languageCode;
   private String countryCode;

   private String description;

   private static String[][] languages = { {"en", "English"},
                          {"fr", "French"},
                          {"es", "Spanish"} };

   public Language(String languageCode, String countryCode)
   {
      this.languageCode = languageCode;
      this.countryCode = countryCode;
      
      // The description is only composed here, so later calls to setLanguageCode or setCountryCode
      // leave it unchanged.
      description = new StringBuffer().append(languageLookup(languageCode)).append(" (").append(countryCode).append(")").toString();
   }

   /**
    * A linear scan with an exact, case-sensitive match, so "de" or "EN" give "UNKNOWN"; a null
    * code throws NullPointerException from equals.
    */
   private String languageLookup(String languageCode)
    {
      for (int i=0; i<languages.length; i++)
      {
         if (languageCode.equals(languages[i][0]))
            return languages[i][1];
      }
         
      return "UNKNOWN";
    }

   public String toString()
   {
      return (description);
   }

   public String getCountryCode()
   {
      return (countryCode);
   }

   public void setCountryCode(String countryCode) 
   {
      this.countryCode = countryCode;
   }

   public String getDescription() 
   {
      return (description);
   }

   public void setDescription(String description)
    {
      this.description = description;
   }

   public String getLanguageCode()
    {
      return (languageCode);
   }

   public void setLanguageCode(String languageCode)
    {
      this.languageCode = languageCode;
   }

}
