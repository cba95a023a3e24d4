// Stand-in for React Native's ViewManager, named only as the element type of ReactPackage.createViewManagers.
package com.facebook.react.uimanager;

public abstract class ViewManager {}
