package com.solviren;

/**
 *  A collection of non-required information used to aid the search process.
 */
public class SearchCriteria extends MQObject
{
  /**
   * Roughly 68.9 miles per degree of latitude, so one mile is about 0.01451 degrees and 10 miles
   * about 0.145 degrees.
   */
  final static double dMILES_PER_DEGREE_LAT = 68.9;
  final static double dDEGREES_LAT_PER_MILE = 1.0 / dMILES_PER_DEGREE_LAT;
  /**
   * The constructor does not call init, so this stays 0 until init sets it to 1.
   */
  int m_nMaxMatches;

  /**
   *  Constructs an instance.
   */
  protected SearchCriteria(){}


  /**
   *  Initializes an instance of this type. This sets MaxMatches to 1.
   */

  public void init()
  {
    m_nMaxMatches = 1;
  }

  /**
   *  MaxMatches allows the developer to specify the maximum number of SearchResults
   *  objects to find and return from the search. Setting MaxMatches to 10 will
   *  return the first 10 matches in the search.
   *
   *@param  nMax  The new maxMatches value
   */
  public void setMaxMatches(int nMax)
  {
    m_nMaxMatches = nMax;
  }


  /**
   *  MaxMatches allows the developer to specify the maximum number of SearchResults
   *  objects to find and return from the search. Setting MaxMatches to 10 will
   *  return the first 10 matches in the search.
   *
   *@return    The maxMatches value.
   */
  public int getMaxMatches()
  {
    return m_nMaxMatches;
  }

  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    if(bLoadClassType) {
      ct = parser.nextAsClassType();
    }
    // Max matches is the only field in the serialized form.
    m_nMaxMatches = parser.nextAsInt();
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }
    sb.append(m_nMaxMatches);
  }

}
