package org.drarimex.client.app.mapping.collaboration;

/**
 * Plugin interface for accessing the collaborating tool, typically a map tool.
 */
public interface PluginInterface {

  /**
   * Intialize the collaborating component
   *
   * @param mapCollaborator
   * @throws Exception
   */
  public void init(MapCollaborator mapCollaborator) throws Exception;

  /**
   * Destroy the collaborating component
   *
   * @throws Exception
   */
  public void destroy() throws Exception;
}
