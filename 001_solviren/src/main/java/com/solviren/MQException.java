package com.solviren;

public class MQException extends Exception {

    /**
     * Package-private, so only classes in com.solviren can create one.
     */
    MQException(String msg){
            super (msg);
    }

}
