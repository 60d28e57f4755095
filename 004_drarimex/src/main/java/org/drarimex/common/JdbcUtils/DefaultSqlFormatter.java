package org.drarimex.common.JdbcUtils;

/**
 * The formatter used when no vendor-specific one is given: the plain rendering of SqlFormatter.
 */
public class DefaultSqlFormatter extends SqlFormatter
{
}
