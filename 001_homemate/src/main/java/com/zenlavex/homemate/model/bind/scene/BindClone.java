/*
 * Wraps a SceneBind, LinkageOutput or LinkageCondition so that equals and hashCode follow the
 * wrapped object's id instead of object identity.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.Objects;

/**
 * 副本
 * 包装 {@link SceneBind}\{@link LinkageOutput}\{@link LinkageCondition} 对象,按其id比较是否相等。
 */
public class BindClone<T> {

    private T t;

    public BindClone(T t) {
        if(null == t){
            throw new IllegalArgumentException("T in BindClone can not be null");
        }
        this.t = t;
    }

    /**
     * Only the one-argument constructor can be called outside the class, and it rejects null, so t
     * is set for any instance made there.
     */
    private BindClone() {
    }

    public T getT() {
        return t;
    }

    @Override
    public boolean equals(Object o) {
        // Both wrappers must hold the same kind of object: the other side's T is cast to this
        // side's type, so mixing kinds throws ClassCastException. A null id on this side throws
        // NullPointerException.
        if (o instanceof BindClone) {
            if (t instanceof SceneBind) {
                return ((SceneBind) t).getSceneBindId().equals(((SceneBind) ((BindClone) o).getT()).getSceneBindId());
            } else if (t instanceof LinkageOutput) {
                return ((LinkageOutput) t).getLinkageOutputId().equals(((LinkageOutput) ((BindClone) o).getT()).getLinkageOutputId());
            } else if (t instanceof LinkageCondition) {
                return ((LinkageCondition) t).getLinkageConditionId().equals(((LinkageCondition) ((BindClone) o).getT()).getLinkageConditionId());
            }
        }
        // Any other wrapped type, or an argument that is not a BindClone, falls back to identity
        // comparison.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return t.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal wrappers hash alike; Objects.hashCode
        // gives 0 for a null id.
        if (t instanceof SceneBind) {
            return Objects.hashCode(((SceneBind) t).getSceneBindId());
        } else if (t instanceof LinkageOutput) {
            return Objects.hashCode(((LinkageOutput) t).getLinkageOutputId());
        } else if (t instanceof LinkageCondition) {
            return Objects.hashCode(((LinkageCondition) t).getLinkageConditionId());
        }
        return super.hashCode();
    }
}
