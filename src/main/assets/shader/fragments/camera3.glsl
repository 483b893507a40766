#version 310 es
#extension GL_OES_EGL_image_external_essl3 : require
precision mediump float;
in vec2 vTexCoord;
uniform samplerExternalOES sTexture;
out vec4 fragColor;
void main() {
    fragColor = texture(sTexture, vTexCoord);
}
