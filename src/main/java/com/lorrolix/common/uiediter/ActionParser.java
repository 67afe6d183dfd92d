/*
 * Reads an XML action file into ActionDefine trees. Each direct child of the root element becomes
 * a top-level definition at level 0. parseAction resolves the type, copies every attribute, and
 * recurses into children only for container types, giving each child level + 1 and a parent link.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Keys;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.uiediter.entry.ActionDefine;
import com.lorrolix.common.uiediter.entry.ActionDefine.ActionType;
import com.lorrolix.common.utils.FileUtils;
import com.lorrolix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作解析器
 *
 *
 */
public final class ActionParser {

    private static ActionDefine parseAction(XmlReader.Element actionElement, int level){
        ActionDefine actionDefine = new ActionDefine();
        actionDefine.setLevel(level);
        // The type text is compared with each ActionType code by exact equality. A missing or
        // unknown type leaves actionType null, and the builder later turns that into a null
        // action.
        String actionTypeString = actionElement.getAttribute("type");
        ActionType[] actionTypes = ActionType.values();
        ActionType actionType = null;
        for(ActionType at:actionTypes){
            if(at.code.equals(actionTypeString)){
                actionType = at;
                break;
            }
        }
        // An empty or missing id is not set, so the define keeps whatever id it starts with.
        String id = actionElement.getAttribute("id",null);
        if(StringUtils.isNotEmpty(id)){
            actionDefine.setId(id);
        }
        actionDefine.setType(actionType);
        // All attributes, including "type" and "id", are copied as strings. Later getFloat and
        // getString calls read them from here.
        ObjectMap<String, String> attrs = actionElement.getAttributes();
        Keys<String> keys = attrs.keys();
        while(keys.hasNext){
            String k = keys.next();
            String v = attrs.get(k);
            actionDefine.getAttributes().put(k, v);
        }

        // Child elements of any other type are skipped, so a leaf action cannot carry nested
        // actions.
        if(actionType == ActionType.sequence 
                || actionType == ActionType.parallel
                || actionType == ActionType.repeat
                || actionType == ActionType.forever
                ){
            int childCount = actionElement.getChildCount();
            for(int i=0;i<childCount;i++){
                ActionDefine cad = parseAction(actionElement.getChild(i),level+1);
                actionDefine.addChild(cad);
                cad.setParent(actionDefine);
            }
            return actionDefine;
        }else{
            return actionDefine;
        }
    }
    
    /**
     * The root element is only a container and never becomes an action itself. Definitions come
     * back in document order.
     */
    public static List<ActionDefine> parse(String actionFileName){
        String actionContent = FileUtils.readFile(actionFileName);
        XmlReader reader = new XmlReader();
        Element root = reader.parse(actionContent);
        List<ActionDefine> actionDefines = new ArrayList<ActionDefine>();
        int childCount = root.getChildCount();
        for(int i=0;i<childCount;i++){
            Element childElement = root.getChild(i);
            ActionDefine ad = parseAction(childElement, 0);
            actionDefines.add(ad);
        }
        return actionDefines;
    }
    
}
