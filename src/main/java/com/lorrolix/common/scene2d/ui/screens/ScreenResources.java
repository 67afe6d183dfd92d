/*
 * Plain holder of what DirectScreen loads, one path per resource type, and an optional class to
 * run once.
 */
package com.lorrolix.common.scene2d.ui.screens;

import com.lorrolix.common.utils.PhaseResourceLoader.ResourceType;

import java.util.Map;

public final class ScreenResources{

    public String runnableClassName; 
    public boolean runnableDone;
	public Map<ResourceType,String> resourcePaths;

}
