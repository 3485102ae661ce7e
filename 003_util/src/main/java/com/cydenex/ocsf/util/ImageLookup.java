package com.cydenex.ocsf.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This class contains some methods to help load Icons (ImageIcon) from
 * different sources:
 * <ul>
 * <li> A file contained in the file system (file)
 * <li> A resource located in Classpath (resource)
 * </ul>
 * Anyway, the input parameter must be a complete path (file or from root
 * of resource) to the image (Ex: /images/logo.png). For file, it perhaps 
 * not necessary the starting '/'.
 * <br/>
 * For additional clarity, see the factory-like and the defaults methods
 * to obtain non-resource dependent icons for debugging purposes, when
 * icons are not present. This behaviour can be configured dynamically.
 * <br/><br/>
 * For the associated Resource/File locator, see ResourceHelper class 
 * @see com.cydenex.ocsf.util.ResourceHelper
 * @see javax.swing.ImageIcon
 */
public final class ImageLookup {
    /**
     * Any other mode value takes the BOTH_MODE path, through the default branch.
     */
    public static final int RESOURCE_MODE   = 0;
    public static final int FILE_MODE       = 1;
    public static final int BOTH_MODE       = 2;

    private String defaultExt = "";
    private int defaultMode = BOTH_MODE;
    /**
     * This field is static, so setDefaultIcon on any instance changes the fallback for every
     * ImageLookup and for the static lookups. The image is 16x16 and opaque.
     */
    private static ImageIcon defaultIcon
        = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
    /**
     * The ARGB pixels start with zero alpha, so these icons are fully transparent.
     */
    private static ImageIcon smallTransparentIcon
        = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    private static ImageIcon mediumTransparentIcon
        = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB));
    private static ImageIcon largeTransparentIcon
        = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    private boolean defaultIconEnabled = true;

    public ImageLookup() { this(""); }

    public ImageLookup(String defaultExt) {
        // -1 is not a known mode, so lookups try a resource first, then a file.
        this(defaultExt, -1);
    }

    public ImageLookup(int defaultMode) {
        this("", defaultMode);
    }

    public ImageLookup(String defaultExt, int defaultMode) {
        setDefaultExt(defaultExt);
        setDefaultMode(defaultMode);
    }

    public ImageLookup(String defaultExt, int defaultMode, boolean defaultIcon) {
        setDefaultExt(defaultExt);
        setDefaultMode(defaultMode);
        setDefaultIconEnabled(defaultIcon);
    }

    public String getDefaultExt() { return defaultExt; }
    public void setDefaultExt(String defaultExt) {
        // A null extension is ignored and the previous one is kept.
        if (defaultExt != null) {
            this.defaultExt = defaultExt;
        }
    }

    public int getDefaultMode() { return defaultMode; }
    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }

    public ImageIcon getDefaultIcon() { return defaultIcon; }
    public void setDefaultIcon(ImageIcon icon) { defaultIcon = icon; }

    public boolean isDefaultIconEnabled() { return defaultIconEnabled; }
    public void setDefaultIconEnabled(boolean defaultIconEnabled) {
        this.defaultIconEnabled = defaultIconEnabled;
    }

    public ImageIcon getImageIcon(String imageName) {
        return getImageIcon(imageName, true, defaultMode);
    }

    public ImageIcon getImageIcon(String imageName, boolean useDefaultExt
        , int mode)
    {
        ImageIcon retIcon = null;
        String newImageName = imageName;
        // If the default extension is requested, prepend it to the image name
        if (useDefaultExt) {
            // The value is a prefix rather than a suffix. With defaultExt "/icons/", "save.png" is
            // looked up as "/icons/save.png".
            newImageName = defaultExt + imageName;
        }

        switch (mode) {
            case RESOURCE_MODE:
                // In single modes the helper applies the default icon itself, so the check below
                // only changes the result in BOTH_MODE.
                retIcon = getImageIconAsResource(newImageName
                    , defaultIconEnabled);
                break;
            case FILE_MODE:
                retIcon = getImageIconAsFile(newImageName, defaultIconEnabled);
                break;
            case BOTH_MODE:
            default:
                // Try to find it as an Resource (no default)
                retIcon = getImageIconAsResource(newImageName, false);
                // Try to find it as an File (no default)
                if (retIcon == null) {
                    retIcon = getImageIconAsFile(newImageName, false);
                }
                break;
        }
        // Provide the generic/enabled one, if not found and enabled
        if ( defaultIconEnabled && (retIcon == null) ) {
            retIcon = defaultIcon;
        }

        return retIcon;
    }

    /**
    * Obtains an ImageIcon from a file.
    * This method returns either an icon or the default one.
    */
    public static ImageIcon getImageIconAsFile(String fullImageName) {
        return getImageIconAsFile(fullImageName, true);
    }

    public static ImageIcon getImageIconAsFile( String fullImageName
        , boolean useDefaultIcon)
    {
        File f = null;

        // A null name throws NullPointerException. A leading '/' is dropped, so the file is
        // checked and loaded relative to the working directory.
        if (!fullImageName.startsWith("/")) {
            f = new File(fullImageName);
        }
        else {
            f = new File(fullImageName.substring(1));
        }
        
        if (f.canRead()) {
            return new ImageIcon(f.getPath());
        }
        if (useDefaultIcon) {
            return defaultIcon;
        }

        return null;
    }

    /**
    * Obtains an ImageIcon from a resource in the classpath.
    * This method returns either an icon or the default one.
    */
    public static ImageIcon getImageIconAsResource(String fullImageName) {
        return getImageIconAsResource(fullImageName, true);
    }

    public static ImageIcon getImageIconAsResource( String fullImageName
        , boolean useDefaultIcon)
    {
        URL url = null;
        // The instance exists only to reach the class. A name with a leading '/' is resolved from
        // the classpath root, not this package, so '/' is added when missing.
        Class loaderClass = ImageLookup.class;

        if (!fullImageName.startsWith("/")) {
            url = loaderClass.getResource("/" + fullImageName);
        }    
        else {
            url = loaderClass.getResource(fullImageName);
        }

        if( url != null ) {
            return new ImageIcon(url);
        }
        if (useDefaultIcon) {
            return defaultIcon;
        }

        return null;
    }

    /**
     * Provides empty transparent icons in small, medium and large sizes.
     */
    public static ImageIcon getSmallTransparentIcon() {
        return smallTransparentIcon;
    }
    public static ImageIcon getMediumTransparentIcon() {
        return mediumTransparentIcon;
    }
    public static ImageIcon getLargeTransparentIcon() {
        return largeTransparentIcon;
    }

    /**
    * Obtains an ImageIcon from either a file of a resource in the classpath.
    * This method returns either an icon or the default one.
    */
    public static ImageIcon getImageIcon(String fullImageName
        , boolean useDefaultIcon)
    {
        ImageIcon retIcon = null;

        // Try to find it as an Resource (no default)
        retIcon = getImageIconAsResource(fullImageName, false);
        // Try to find it as an File (no default)
        if (retIcon == null) {
            retIcon = getImageIconAsFile(fullImageName, false);
        }
        // Provide the generic/enabled one, if not found and enabled
        if ( useDefaultIcon && (retIcon == null) ) {
            retIcon = defaultIcon;
        }

        return retIcon;
    }
}
