/*
 * Entry point that builds the configuration tool window, labels it for accessibility and shows it.
 */
package org.drarimex.client.util.configtool;

public class ConfigTool {

  public static void main(String[] args) {
    ConfigToolFrame configFrame = new ConfigToolFrame();
    configFrame.getAccessibleContext().
    setAccessibleDescription("configuration tool frame");
    configFrame.show();
  }
}
