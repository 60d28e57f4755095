<?xml version="1.0"?>
<!-- The desktop's help (CMISDesktopJFrame: CMISDesktopConfig.xml helpfile and helpid); each window's help id
     (getHelpID, AdminAppConfig.xml, SettingsAppConfig.xml) is a mapID of map.jhm. -->
<helpset version="2.0">
  <title>Desktop Help</title>
  <maps>
    <homeID>desktop</homeID>
    <mapref location="map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>toc.xml</data>
  </view>
</helpset>
