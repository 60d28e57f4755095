/*
 * Declares a class with no fields or methods.
 */
package org.drarimex.client.app.weather;

public class WeatherConversionUtility
{
}
