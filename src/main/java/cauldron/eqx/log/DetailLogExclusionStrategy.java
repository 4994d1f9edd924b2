/*
 * Lets Gson write only fields carrying LogDetailData; every other field is skipped, while no class
 * is ever excluded as a whole.
 */
package cauldron.eqx.log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 
 * Detail Log的Exclusion屏蔽，用以選擇需要記錄的欄位
 * 
 */
public class DetailLogExclusionStrategy implements ExclusionStrategy {

    public boolean shouldSkipClass(Class<?> clazz)
    {
        return false;
    }

    public boolean shouldSkipField(FieldAttributes field)
    {
        if(null == field.getAnnotation(LogDetailData.class))
            return true;
        return false;
    }

}
