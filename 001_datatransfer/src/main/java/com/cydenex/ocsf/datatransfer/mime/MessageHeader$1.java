package com.cydenex.ocsf.datatransfer.mime;
