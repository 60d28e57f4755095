package com.solviren;

import java.io.Serializable;

/**
 * How Exec sends its requests: in the clear (None) or through MQRandomShuffleEncryptor (Shuffle).
 */
public final class EncryptionType implements Serializable
{
  public final static EncryptionType None = new EncryptionType(0);
  public final static EncryptionType Shuffle = new EncryptionType(1);

  private EncryptionType(long value){ _value = value; }
  public long longValue(){
    return _value;
  }
  private long _value;
}
