#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths (androidx.test's
# monitor on the test one) and compiles src/main/res with their res into R and target/resources.ap_.
set -e
T=target
A=$T/aar
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for f in $A/*.aar; do
  d=${f%.aar}
  rm -rf $d
  unzip -qo $f -d $d
  dest=$T/classes
  case $(basename $d) in monitor|espresso-idling-resource) dest=$T/test-classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $dest
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $dest; done
done
# aapt v1 refuses three forms in library res.
find $A -path '*/res/values*' -name '*.xml' | xargs perl -pi -e \
  's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g'
find $A -path '*/res/layout*' -name '*.xml' | xargs perl -pi -e 's/"\@id\//"\@+id\//g'
# Dependents before their dependencies; the app's res first.
RES="-S src/main/res"
PKGS=""
for n in material cropper android-shape-imageview library picasso appcompat appcompat-resources constraintlayout \
    viewpager2 recyclerview fragment activity coordinatorlayout drawerlayout cardview transition dynamicanimation \
    legacy-support-core-utils loader viewpager customview vectordrawable-animated vectordrawable core $(ls $A | grep -v '\.aar$'); do
  d=$A/$n
  case " $RES " in *" $d/res "*) continue;; esac
  [ -d $d/res ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -f $d/classes.jar ] && unzip -p $d/classes.jar | grep -qa "$(echo $p | tr . /)/R\\$"; then PKGS="$PKGS:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $RES \
  --extra-packages ${PKGS#:} -J $T/generated-sources/r -F $T/resources.ap_
