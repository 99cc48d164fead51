/*
 * Wraps a RenderScript kernel loaded from a raw resource. Each setter pushes one parameter into a
 * numbered global of the script and keeps a Java copy. blur checks that the input and output
 * allocations hold U8 elements and have matching dimensions, then runs kernel 1 over them.
 */
package com.selvalio.ulive.core;

import android.content.res.Resources;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public final class SkinBlurScript extends ScriptC {
    private Allocation mExportVarInputAllocation;
    private int mExportVarWidth;
    private int mExportVarHeight;
    private int mExportVarRadius;
    private float mExportVarStrength;
    private int mExportVarThreshold;
    private int mExportVarIterations;
    private Element __ALLOCATION;
    private Element __I32;
    private Element __F32;
    private Element __U8;

    public SkinBlurScript(RenderScript renderScript) {
        // The script resource is looked up by name in the app package's raw resources;
        // getIdentifier returns 0 when no such resource exists.
        this(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("ucloud_skinblur", "raw", renderScript.getApplicationContext().getPackageName()));
    }

    private SkinBlurScript(RenderScript renderScript, Resources resources, int resourceId) {
        super(renderScript, resources, resourceId);
        // The elements are created once for this RenderScript context; blur checks both
        // allocations against __U8.
        this.__ALLOCATION = Element.ALLOCATION(renderScript);
        this.__I32 = Element.I32(renderScript);
        this.__F32 = Element.F32(renderScript);
        this.__U8 = Element.U8(renderScript);
    }

    public final synchronized void setInputAllocation(Allocation allocation) {
        // Slot numbers 0 to 6 must match the order of the globals the compiled script exports; the
        // setters are synchronized so a slot and its cached field change together.
        this.setVar(0, allocation);
        this.mExportVarInputAllocation = allocation;
    }

    public final synchronized void setWidth(int width) {
        this.setVar(1, width);
        this.mExportVarWidth = width;
    }

    public final synchronized void setHeight(int height) {
        this.setVar(2, height);
        this.mExportVarHeight = height;
    }

    public final synchronized void setRadius(int radius) {
        this.setVar(3, radius);
        this.mExportVarRadius = radius;
    }

    public final synchronized void setStrength(float strength) {
        this.setVar(4, strength);
        this.mExportVarStrength = strength;
    }

    public final synchronized void setThreshold(int threshold) {
        this.setVar(5, threshold);
        this.mExportVarThreshold = threshold;
    }

    public final synchronized void setIterations(int iterations) {
        this.setVar(6, iterations);
        this.mExportVarIterations = iterations;
    }

    /**
     * Throws RSRuntimeException if either allocation is not U8 or if their count, X, Y, Z, faces
     * or mipmaps differ, for example a 640x480 input with a 640x360 output.
     */
    public final void blur(Allocation input, Allocation output) {
        if(!input.getType().getElement().isCompatible(this.__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        } else if(!output.getType().getElement().isCompatible(this.__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        } else {
            Type inputType = input.getType();
            Type outputType = output.getType();
            if(inputType.getCount() != outputType.getCount() || inputType.getX() != outputType.getX() || inputType.getY() != outputType.getY() || inputType.getZ() != outputType.getZ() || inputType.hasFaces() != outputType.hasFaces() || inputType.hasMipmaps() != outputType.hasMipmaps()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            } else {
                // Runs kernel slot 1 over the whole allocation, with no FieldPacker and no launch
                // options.
                this.forEach(1, input, output, (FieldPacker)null, (Script.LaunchOptions)null);
            }
        }
    }
}
