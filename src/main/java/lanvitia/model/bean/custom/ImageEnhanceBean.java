package lanvitia.model.bean.custom;

/**
 * A channel's image settings, as the device's LAPI /Image/Enhance answers and takes them and as
 * the SDK fills them. Boxed values, so fields the device leaves out stay out of a PUT body.
 */
public class ImageEnhanceBean {
    private Integer Brightness;
    private Integer Contrast;
    private Integer Saturation;
    private Integer Sharpness;
    private Integer udw2DNoiseReduce;
    private Integer udw3DNoiseReduce;
    private Integer ImageRotation;

    public Integer getBrightness() {
        return Brightness;
    }

    public void setBrightness(Integer brightness) {
        Brightness = brightness;
    }

    public Integer getContrast() {
        return Contrast;
    }

    public void setContrast(Integer contrast) {
        Contrast = contrast;
    }

    public Integer getSaturation() {
        return Saturation;
    }

    public void setSaturation(Integer saturation) {
        Saturation = saturation;
    }

    public Integer getSharpness() {
        return Sharpness;
    }

    public void setSharpness(Integer sharpness) {
        Sharpness = sharpness;
    }

    public Integer getUdw2DNoiseReduce() {
        return udw2DNoiseReduce;
    }

    public void setUdw2DNoiseReduce(Integer udw2DNoiseReduce) {
        this.udw2DNoiseReduce = udw2DNoiseReduce;
    }

    public Integer getUdw3DNoiseReduce() {
        return udw3DNoiseReduce;
    }

    public void setUdw3DNoiseReduce(Integer udw3DNoiseReduce) {
        this.udw3DNoiseReduce = udw3DNoiseReduce;
    }

    public Integer getImageRotation() {
        return ImageRotation;
    }

    public void setImageRotation(Integer imageRotation) {
        ImageRotation = imageRotation;
    }
}
