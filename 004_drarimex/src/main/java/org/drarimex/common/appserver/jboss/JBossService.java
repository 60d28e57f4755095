/*
 * Boots a JBoss server through org.jboss.Main, using the configuration name read from
 * JBossServerConfig.xml via ConfigurationManager. The constructor loads that name and creates
 * Main. startService passes the name as the "-c" option, and stopService asks Main to exit the
 * system. main lets the class run on its own.
 */
package org.drarimex.common.appserver.jboss;

import org.drarimex.common.configuration.ConfigurationManager;
import org.jboss.Main;

public class JBossService {
    private static final String JBOSS_CONFIG_FILENAME = "JBossServerConfig.xml";

    private String strConfigName;
    private Main main;

    public JBossService() {
        loadConfigurationPreferences();
        // Instantiate the server to be run as a service
        main = new Main();
    }

    public void loadConfigurationPreferences() {
        // A failure is only printed here. strConfigName then stays null and startService refuses to boot.
        try {
            strConfigName = ConfigurationManager.getConfiguration(JBOSS_CONFIG_FILENAME).getString("configname");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startService() {
        if (strConfigName == null) {
            throw new IllegalStateException("No configname was loaded from " + JBOSS_CONFIG_FILENAME);
        }
        // For example, a configname of "default" gives the arguments {"-c", "default"}.
        String[] args = {"-c", strConfigName};
        try {
            // Run the server as a service
            main.boot(args);
        } catch (Exception ex) {
            System.err.println("The following error was encountered while attempting to start the JBoss server:");
            ex.printStackTrace();
            // Boot failures are printed to stderr and then rethrown with their cause, so the
            // caller still sees that the start failed.
            throw new IllegalStateException("The JBoss server failed to start", ex);
        }
    }

    public void stopService() {
        try {
            // Exceptions from the exit call are printed and swallowed, so stopService does not
            // pass them on.
            Main.systemExit(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String args[]) {
        (new JBossService()).startService();
    }
}
