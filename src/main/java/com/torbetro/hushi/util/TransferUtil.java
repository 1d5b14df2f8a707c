/*
 * Turns the server's type and class lists into a tid-keyed LinkedHashMap of FinalClassInfoNode,
 * then reads that map back as lists and arrays and resolves picked positions to beans. The other
 * methods take the map built by transfer and depend on its insertion order: the i-th key, the i-th
 * TypeBean from getTypeBeanList and the i-th row from getClassBeanArray all describe the same
 * type, so a position pair taken from those views maps back to the same node.
 */
package com.torbetro.hushi.util;

import android.util.Log;
import android.util.Pair;

import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TypeBean;
import com.torbetro.hushi.professional_classification.ClassBean;
import com.torbetro.hushi.professional_classification.ClassInfoNode;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransferUtil {

    private static final String TAG = "TransferUtil";

    /**
     * Returns null for null input. Only types whose name is "护士" or whose tid is "11" get a node;
     * a repeated tid replaces the node but keeps its first position in the map.
     */
    public static Map<String, FinalClassInfoNode> transfer(ClassInfoNode classInfoNode) {
        Map<String, FinalClassInfoNode> map = null;
        if (classInfoNode != null) {
            map = new LinkedHashMap<>();

            //处理专业类型tid
            List<TypeBean> type = classInfoNode.getType();
            for (int i = 0; i < type.size(); i++) {
                if (type.get(i).getTname().equals("护士") || type.get(i).getTid().equals("11")) {
                    Log.i(TAG, "transfer: " + "tid = " + type.get(i).getTid() + ",名称= " + type.get(i).getTname());
                    FinalClassInfoNode finalClassInfoNode = new FinalClassInfoNode(type.get(i));
                    map.put(type.get(i).getTid(), finalClassInfoNode);
                }
            }

            //处理专业列表cid
            List<ClassBean> myClass = classInfoNode.getMyClass();
            // Classes are appended to their type's node in source order; a class whose tid matched
            // no kept type is dropped.
            for (int i = 0; i < myClass.size(); i++) {
                String tid = myClass.get(i).getTid();
                if (map.containsKey(tid)) {
                    FinalClassInfoNode finalClassInfoNode = map.get(tid);
                    List<ClassBean> classBeanList = finalClassInfoNode.getClassBeanList();
                    classBeanList.add(myClass.get(i));
                }
            }
        }
        return map;
    }


    public static List<TypeBean> getTypeBeanList(Map<String, FinalClassInfoNode> map) {
        List<TypeBean> typeBeanList = new ArrayList<>();
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            FinalClassInfoNode node = map.get(next);
            typeBeanList.add(node.getTypeBean());
        }
        return typeBeanList;
    }

    /**
     * Two passes over the same entry set: the first sizes each row to its class count, the second
     * fills it with cname values. For example, types holding classes [a, b, c] and none give {{a,
     * b, c}, {}}.
     */
    public static String[][] getClassBeanArray(Map<String, FinalClassInfoNode> map) {
        String[][] classBeanArray = new String[map.size()][];

        Set<Map.Entry<String, FinalClassInfoNode>> entrySet = map.entrySet();

        int i = 0;
        for (Iterator<Map.Entry<String, FinalClassInfoNode>> it = entrySet.iterator(); it.hasNext(); ) {
            Map.Entry<String, FinalClassInfoNode> mapEntry = it.next();
            FinalClassInfoNode value = mapEntry.getValue();
            classBeanArray[i] = new String[value.getClassBeanList().size()];
            i++;
        }


        int j = 0;
        for (Iterator<Map.Entry<String, FinalClassInfoNode>> it = entrySet.iterator(); it.hasNext(); ) {
            Map.Entry<String, FinalClassInfoNode> mapEntry = it.next();
            FinalClassInfoNode finalClassInfoNode = mapEntry.getValue();
            List<ClassBean> classBeanList = finalClassInfoNode.getClassBeanList();
            for (int index = 0; index < classBeanList.size(); index++) {
                classBeanArray[j][index] = classBeanList.get(index).cname;
            }
            j++;
        }

        return classBeanArray;
    }

    /**
     * Keys are copied into a list so a type can be picked by position; an index outside either
     * list throws IndexOutOfBoundsException.
     */
    public static Pair<TypeBean, ClassBean> getMemoryData(Map<String, FinalClassInfoNode> map, int typePostion, int classPosition) {
        List<String> keyList = new ArrayList<>(map.keySet());
        FinalClassInfoNode finalClassInfoNode = map.get(keyList.get(typePostion));
        return new Pair<>(finalClassInfoNode.getTypeBean(), finalClassInfoNode.getClassBeanList().get(classPosition));
    }

    /**
     * positions.first selects the type and positions.second the class within it; the type's tid
     * finds its node again, and both indices are kept in the returned bean.
     */
    public static HomePageChoosedClassBean convertPostionToHomePageChoosedClassBean(Pair<Integer, Integer> positions, Map<String, FinalClassInfoNode> map) {
        List<TypeBean> typeBeanList = TransferUtil.getTypeBeanList(map);
        TypeBean typeBean = typeBeanList.get(positions.first);
        ClassBean classBean = map.get(typeBean.getTid()).getClassBeanList().get(positions.second);
        HomePageChoosedClassBean homePageChoosedClassBean = new HomePageChoosedClassBean(typeBean, classBean, positions.first, positions.second);
        return homePageChoosedClassBean;
    }
}
