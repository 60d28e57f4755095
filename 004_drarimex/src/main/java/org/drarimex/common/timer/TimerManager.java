package org.drarimex.common.timer;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TimerManager
 * 
 * Manages a single timer object with static methods.
  */
public class TimerManager {
 /**
  * The one shared timer. createTimer replaces it when scheduling finds it unusable, so a reference
  * from getTimer can go stale after any schedule call.
  */
 private static Timer timer;   
    
    //STATIC INITIALIZER
    static {
        // Create the timer at class load so the wrappers never find it null.
        createTimer();
    }
    
    //ACCESSORS
    /** return the underlying timer object */
    public static Timer getTimer() {
        return timer;
    }
    
    //public methods
    
    /**
     * wrapper for timer.scheduleAtFixedRate, recreates the timer if it can no longer accept tasks
     */
    public static void scheduleAtFixedRate(TimerTask task, long delay, long period) {
        try{
            timer.scheduleAtFixedRate(task, delay, period);
        }catch(IllegalStateException e){
            // Timer throws IllegalStateException once cancelled or once its thread has died. A
            // fresh timer is made and the call retried once. If the task itself was already
            // scheduled or cancelled, the retry throws to the caller.
            createTimer();
            timer.scheduleAtFixedRate(task, delay, period);
        }
    }
    
    /** wrapper for timer.scheduleAtFixedRate */
    public static void scheduleAtFixedRate(TimerTask task, Date date, long period) {
        try{
            timer.scheduleAtFixedRate(task, date, period);
        }catch(IllegalStateException e){
            createTimer();
            timer.scheduleAtFixedRate(task, date, period);
        }
    }
    
    /** wrapper for timer.schedule */
    public static void schedule(TimerTask task, long delay, long period) {
        try{
            timer.schedule(task, delay, period);
        }catch(IllegalStateException e){
            createTimer();
            timer.schedule(task, delay, period);
        }
    }
    
    /** wrapper for timer.schedule */
    public static void schedule(TimerTask task, Date date) {
        try{
            timer.schedule(task, date);
        }catch(IllegalStateException e){
            createTimer();
            timer.schedule(task, date);
        }
     }
    
    /** wrapper for timer.schedule */
    public static void schedule(TimerTask task, long delay) {
         try{
            timer.schedule(task, delay);
        }catch(IllegalStateException e){
            createTimer();
            timer.schedule(task, delay);
        }
    }
    
    /** wrapper for timer.schedule */
    public static void schedule(TimerTask task, Date date, long period) {
        try{
            timer.schedule(task, date, period);
        }catch(IllegalStateException e){
            createTimer();
            timer.schedule(task, date, period);
        }
    }
    
    //PRIVATE HELPER METHODS
    /** called when the timer doesnt exist or has already been canceled */
    private static void createTimer() {
        // Daemon timer: its thread does not keep the JVM alive.
        timer = new Timer(true);
    }
    
}
