<?xml version="1.0"?>
<!-- Forecast page: the desktop copies this template to newweather.xsl, completing the base line
     below with its images folder, and renders each stored forecast through it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/Weather">
<html>
<head>
  <base href="file:///
</head>
<body>
<xsl:for-each select="LOCATION">
<h2>Forecast for <xsl:value-of select="CITY"/>, <xsl:value-of select="STATE"/> (<xsl:value-of select="LOCCODE"/>)</h2>
<p>Issued <xsl:value-of select="/Weather/DATE"/></p>
<xsl:for-each select="DAY">
<h3><xsl:value-of select="WEEKDAY"/></h3>
<table border="1" cellpadding="2">
<tr><th>Time</th><th>Temp (F)</th><th>Feels like</th><th>Precip</th><th>Cloud %</th><th>Wind (mph)</th><th>Humidity %</th><th>Visibility (mi)</th></tr>
<xsl:for-each select="HOUR">
<tr><td><xsl:value-of select="TIME"/></td><td><xsl:value-of select="TEMPERATURE"/></td><td><xsl:value-of select="REAL_FEEL_TEMPERATURE"/></td><td><xsl:value-of select="PRECIP_TYPE"/></td><td><xsl:value-of select="CLOUD_COVER"/></td><td><xsl:value-of select="WIND_DIRECTION"/>&#160;<xsl:value-of select="WIND_SPEED"/> (gusts <xsl:value-of select="WIND_GUST"/>)</td><td><xsl:value-of select="REL_HUMIDITY"/></td><td><xsl:value-of select="VISIBILITY"/></td></tr>
</xsl:for-each>
</table>
</xsl:for-each>
</xsl:for-each>
</body>
</html>
</xsl:template>
</xsl:stylesheet>
