package com.solviren;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Random;

/**
 * This is our own implementation of the java.util.Random class
 * which was implemented using the Mersenne Twister algorithm
 */
class MQRandom extends Random implements Serializable {

    //size, in ints, of the state
    private static final int N = 624;

    //period parameter
    private static final int M = 397;

    //constant vector a
    private static final int MATRIX_A = 0x9908b0df;

    //most significant w-r bits
    private static final int UPPER_MASK = 0x80000000;

    //least significant r bits
    private static final int LOWER_MASK = 0x7fffffff;

    //Tempering bitmasks
    private static final int TEMPERING_MASK_B = 0x9d2c5680;
    private static final int TEMPERING_MASK_C = 0xefc60000;

    //Default seed
    private static final long GOOD_SEED = 4357L;

    //Values xored into the state, selected by the lowest bit of y
    private static final int[] MAGIC_NUMBER = {0x0, MATRIX_A};

    //The whole state
    private int[] _state;

    //index into the state array
    private int _stateIndex;

    //criterion to keep track if there is a next Gaussian number
    private boolean __haveNextNextGaussian;

    //next Gaussian number
    private double __nextNextGaussian;

    /**
     * default constructor which will use the GOOD_SEED member
     */
    public MQRandom() {
        super(GOOD_SEED);
        setSeed(GOOD_SEED);
    }

    /**
     * MQRandom that takes a seed
     * @param pSeed A seed to set up the random sequence
     */
	public MQRandom(long pSeed) {
        super(pSeed);
        setSeed(pSeed);
    }

    /**
     *  Set the State vector depending on a seed.
     * @param pSeed The seed to set up the State vector.
     */
    public synchronized void setSeed(long pSeed) {
        super.setSeed(pSeed);

        int theSeed = (int)pSeed;

        //clear the Gaussian flag
        __haveNextNextGaussian = false;

        //allocate memory for the state vector
		_state = new int[N];

        //make sure that the rightmost bit is 1
        _state[0] = (int)(pSeed | 1);

        //Calculate the vector using a linear congruential method
		for (_stateIndex=1; _stateIndex < N; _stateIndex++) _state[_stateIndex] = (69069 * _state[_stateIndex - 1]);
    }

    /**
     * Helper method to calculate int values
     * @param pBits amount of bits being used
     * @return integer calculated value
     */
    protected synchronized int next(int pBits) {
        if (_stateIndex >= N)
        {
            //Generate the integers all at once
            int kk;
			for (kk=0;kk<N-M;kk++) {
                int y = (_state[kk] & UPPER_MASK) | (_state[kk+1] & LOWER_MASK);
                _state[kk] = _state[kk+M] ^ (y >>> 1) ^ MAGIC_NUMBER[y & 0x1];
            }
            for (;kk<N-1;kk++) {
                int y = (_state[kk] & UPPER_MASK) | (_state[kk+1] & LOWER_MASK);
                _state[kk] = _state[kk+(M-N)] ^ (y >>> 1) ^ MAGIC_NUMBER[y & 0x1];
            }
            int y = (_state[N-1] & UPPER_MASK) | (_state[0] & LOWER_MASK);
            _state[N-1] = _state[M-1] ^ (y >>> 1) ^ MAGIC_NUMBER[y & 0x1];

            _stateIndex = 0;
        }

        int y = _state[_stateIndex++];
		y ^= (y >>> 11);
		y ^= (y << 7) & TEMPERING_MASK_B;
		y ^= (y << 15) & TEMPERING_MASK_C;
		y ^= (y >>> 18);
		return y >>> (32 - pBits);
    }

    /**
     * Method that generates the integer random number
     * @param pN limiter for the random value generated
     * @return integer random value
     */
	synchronized public int nextInt(int pN) {
        if (pN <= 0) throw new IllegalArgumentException("n must be positive");

        int val = nextInt();

        //zerofill to create a positive long, then mod it by n
        long valLong = val & 0xffffffffL;
        valLong %= (long)pN;

        val = (int)valLong;
        return val;
    }

    /**
     * Method that generates the double random number
     * @return double generated random value
     */
	synchronized public double nextDouble() {

        long val = (((long)next(26) << 27) + next(27));
		return val / (double)(1L << 53);
	}

    /**
     * Method that generates the float random number
     * @return float generated random value
     */
    synchronized public float nextFloat() {
		return (next(24) / ((float)(1 << 24)));
    }

    /**
     * Method that generates bytes of data
     * @param pBytes array of bytes to be filled
     */
	synchronized public void nextBytes(byte[] pBytes) {
		for (int x=0;x<pBytes.length;x++) pBytes[x] = (byte) next(8);
    }

    /**
     * Method that generates a char random number
     * @return char generated random value
     */
    synchronized public char nextChar() {
        return (char)next(Character.SIZE);
    }

    /**
     * Method that generates a short random number
     * @return short generated random value
     */
    synchronized public short nextShort() {
        return (short)next(Short.SIZE);
    }

    /**
     * Method that generates a byte random number
     * @return byte generated random value
     */
    synchronized public byte nextByte() {
        return (byte)next(Byte.SIZE);
    }

    /**
     * Method that generates a boolean random number
     * @return boolean generated random value
     */
    synchronized public boolean nextBoolean() {
        return next(1) != 0;
    }

    /**
     * Method that generates gaussian random number
     * @return gaussian generated random value
     */
	synchronized public double nextGaussian() {
        double v1, v2, s, multiplier;

		if (__haveNextNextGaussian) {
            //use the second Gaussian random number
			__haveNextNextGaussian = false;
			return __nextNextGaussian;
		} else {
			//generate two new Gaussian random numbers
			//Reject out of range numbers
            do {
				v1 = 2 * nextDouble() - 1;
				v2 = 2 * nextDouble() - 1;
				s = v1 * v1 + v2 * v2;
			} while (s >= 1 || s == 0);

			//multiplier for two Gaussian random numbers
            multiplier = Math.sqrt(-2 * Math.log(s)/s);

			//multiply one of the numbers and return
            __nextNextGaussian = v2 * multiplier;
			__haveNextNextGaussian = true;
			return v1 * multiplier;
        }
    }

    /**
     * Special serialization method invoked when the Object is saved using Java Serialization methods
     */
    synchronized private void writeObject(ObjectOutputStream pOut) throws IOException {
        pOut.defaultWriteObject();
    }

    /**
     * Special serialization method invoked when the Object is loaded using Java Serialization methods
     */
    synchronized private void readObject(ObjectInputStream pIn) throws IOException,ClassNotFoundException {
        pIn.defaultReadObject();
    }
}
