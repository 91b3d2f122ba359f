/*
 * Float clamped to [min, max]. setOri fixes a starting point, offset moves cur relative to that
 * point without leaving the range, and the bound methods report which end cur is nearer to.
 */
package com.zenbeno.unitysdk.menu;

class RangeFloat {
    private float ori;
    private float cur;
    private float max;
    private float min;

    public RangeFloat(float l, float r) {
        // The arguments may come in either order.
        if (l >= r) {
            max = l;
            min = r;
        } else {
            max = r;
            min = l;
        }
    }

    public void setOri(float ori) {
        this.ori = ori;
        cur = ori;
    }

    public float offset(float val) {
        cur = ori + val;
        if (cur > max) {
            cur = max;
        }
        if (cur < min) {
            cur = min;
        }
        return cur;
    }

    public float getCur() {
        return cur;
    }

    public float distance() {
        return cur - ori;
    }

    //取值范围 [0, 0.5]
    public float getShorterBound() {
        float boundMin = cur - min;
        float boundMax = max - cur;

        // Example: min 0, max 100, cur 30 gives min(30, 70) / 100 = 0.3.
        return boundMin <= boundMax ? boundMin / (max - min) : boundMax / (max - min);
    }

    public float calcBound() {
        float boundMin = cur - min;
        float boundMax = max - cur;

        // On a tie, such as cur exactly at the midpoint, min is returned.
        return  boundMin <= boundMax ? min : max;
    }
}
