-- Page of screens_Pager.xml: shows the port of its row

function onPageUpdate(element)
    element:setText("Port " .. tostring(getCurrentForm():getValue("port.name")))
end
